/*
 * Shows a list of sign groups from the asset file signs/txt/signs_jtbz.txt, one row per line, the
 * same way SignsActivity builds its list. Each line is split on '|'. Field 1 names a folder under
 * signs/signs_jtbz/ holding that group's cover images, field 2 is the title, field 3 a count, and
 * field 4 a comma-separated list of at least four cover names. Tapping any row opens
 * SignsListActivity with field 2 and field 1.
 */
package com.jx885.axjk.proxy.ui.signs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class SignsBZActivity extends BaseActivity {
    public static void start(Context context) {
        Intent it = new Intent();
        it.setClass(context, SignsBZActivity.class);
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
        setTitle("交通标志大全");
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
            InputStream is = getAssets().open("signs/txt/signs_jtbz.txt");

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
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    String line = bean.getLine();
                    String[] sa = line.split("\\|");
                    // Every row goes to SignsListActivity; unlike SignsActivity, nothing is chosen
                    // by field 0.
                    SignsListActivity.start(mContext, sa[2], sa[1]);
                }
            });
        }
    }

    /**
     * Not static, unlike the holder in SignsActivity, so each instance keeps a reference to the
     * activity.
     */
    private class ViewHolder extends AbstractViewHolder<BeanSigns> {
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
            // Example: the line f0|G|T|N|a,b,c,d shows title T, then N followed by a fixed suffix,
            // and loads signs/signs_jtbz/G/a.webp through d.webp. The fixed indices need at least
            // five fields and four cover names.
            title.setText(sa[2]);
            desc.setText(sa[3] + "张");
            String[] covers = sa[4].split(",");
            // Cover paths include field 1 as a folder, unlike SignsActivity, which reads every
            // cover from one shared folder.
            Glide.with(img1.getContext()).load("file:///android_asset/signs/signs_jtbz/" + sa[1] + "/" + covers[0] + ".webp").centerCrop().dontAnimate().into(img1);
            Glide.with(img2.getContext()).load("file:///android_asset/signs/signs_jtbz/" + sa[1] + "/" + covers[1] + ".webp").centerCrop().dontAnimate().into(img2);
            Glide.with(img3.getContext()).load("file:///android_asset/signs/signs_jtbz/" + sa[1] + "/" + covers[2] + ".webp").centerCrop().dontAnimate().into(img3);
            Glide.with(img4.getContext()).load("file:///android_asset/signs/signs_jtbz/" + sa[1] + "/" + covers[3] + ".webp").centerCrop().dontAnimate().into(img4);
        }
    }
}
