/*
 * Builds a list of sign categories from the asset file signs/txt/signs.txt, one row per line, and
 * opens another screen when a row is tapped. onCreate calls readData, which loads every line and
 * hands them to the adapter. Each row and its click handler split the same line on '|'. Field 2 is
 * the title, field 3 a count and field 4 a comma-separated list of at least four cover names under
 * signs/cover/. A row whose field 0 is "11" opens SignsBZActivity; every other row opens
 * SignsListActivity with field 2 and field 1.
 */
package com.jx885.axjk.proxy.ui.signs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.library.view.BaseActivity;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.PLLinearLayoutManager;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SignsActivity extends BaseActivity {
    public static void start(Context context) {
        Intent it = new Intent();
        it.setClass(context, SignsActivity.class);
        // Allows starting from a context that is not an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_recyclerview);
        setDisplayHomeAsUpEnabled();
        setTitle("图标速记");
        PLRecyclerView recyclerView = findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        recyclerView.setLayoutManager(new PLLinearLayoutManager(this));
        recyclerView.setAdapterWithLoading(mAdapter);
        // Must run after mAdapter is created, because readData adds rows straight into it.
        readData();
    }

    private void readData() {
        List<BeanSigns> list = new ArrayList<>();
        try {
            //逐步读取
            InputStream is = getAssets().open("signs/txt/signs.txt");

            InputStreamReader isr = new InputStreamReader(is);//封装InputStreamReader对象
            BufferedReader reader = new BufferedReader(isr);

            String line;
            while ((line = reader.readLine()) != null) { //循环从文件读取
                list.add(new BeanSigns(line)); //将读取的字符串添加到集合中
                Log.v("info", line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read error the partly filled list is emptied, so the adapter receives no rows
            // rather than a cut-off set.
            list.clear();
        }
        mAdapter.addAll(list);
    }

    private class Adapter extends AbstractAdapter<BeanSigns, ViewHolder> {
        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            final BeanSigns bean = get(position);
            holder.setData(bean);
            // The handler splits the line again when tapped. Field 0 decides the target, and the
            // other branch also needs fields 1 and 2.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    String line = bean.getLine();
                    String[] sa = line.split("\\|");
                    if (TextUtils.equals(sa[0], "11")) {
                        SignsBZActivity.start(mContext);
                    } else {
                        SignsListActivity.start(mContext, sa[2], sa[1]);
                    }
                }
            });
        }
    }

    /**
     * Static, so it keeps no reference to the activity; the adapter attaches the click listener to
     * layout.
     */
    private static class ViewHolder extends AbstractViewHolder<BeanSigns> {
        private View layout;
        private ImageView img1, img2, img3, img4;
        private TextView title;
        private TextView desc;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_signs);
            layout = itemView.findViewById(R.id.layout);
            img1 = itemView.findViewById(R.id.img_cover_1);
            img2 = itemView.findViewById(R.id.img_cover_2);
            img3 = itemView.findViewById(R.id.img_cover_3);
            img4 = itemView.findViewById(R.id.img_cover_4);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.textDesc);
        }

        @Override
        public void setData(BeanSigns bean) {
            String line = bean.getLine();
            String[] sa = line.split("\\|");
            // Example: the line f0|f1|T|N|a,b,c,d shows title T, then N followed by a fixed
            // suffix, and loads signs/cover/a.webp through d.webp. The fixed indices need at least
            // five fields and four cover names.
            title.setText(sa[2]);
            desc.setText(sa[3] + "张");
            String[] covers = sa[4].split(",");
            Glide.with(img1.getContext()).load("file:///android_asset/signs/cover/" + covers[0] + ".webp").centerCrop().dontAnimate().into(img1);
            Glide.with(img2.getContext()).load("file:///android_asset/signs/cover/" + covers[1] + ".webp").centerCrop().dontAnimate().into(img2);
            Glide.with(img3.getContext()).load("file:///android_asset/signs/cover/" + covers[2] + ".webp").centerCrop().dontAnimate().into(img3);
            Glide.with(img4.getContext()).load("file:///android_asset/signs/cover/" + covers[3] + ".webp").centerCrop().dontAnimate().into(img4);
        }
    }
}
