/*
 * Reads the text asset named by the caller, turns each line into a BeanSigns entry and shows them
 * in a two-column grid. Tapping an entry whose first field starts with "14" opens the HTML detail
 * with fields 1 and 3. Any other entry opens the pager detail with the whole list at the tapped
 * position.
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
import com.pengl.PLRecyclerView.PLGridLayoutManager;
import com.pengl.PLRecyclerView.PLRecyclerView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SignsListActivity extends BaseActivity {
    private static final String EXTRA_ASSET_NAME = "extra_asset_name";

    public static void start(Context context, String title, String assetName) {
        Intent intent = new Intent();
        intent.setClass(context, SignsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ASSET_NAME, assetName);
        context.startActivity(intent);
    }

    private String asset_name;
    private boolean isJtbz;
    private ArrayList<BeanSigns> datas;
    private Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        setDisplayHomeAsUpEnabled();
        PLRecyclerView pl_recyclerview = findViewById(R.id.recyclerview);
        mAdapter = new Adapter();
        PLGridLayoutManager layoutManager = new PLGridLayoutManager(this, 2);
        pl_recyclerview.setLayoutManager(layoutManager);
        pl_recyclerview.setAdapterWithLoading(mAdapter);

        String title = getIntent().getExtras().getString(Intent.EXTRA_TITLE);
        asset_name = getIntent().getExtras().getString(EXTRA_ASSET_NAME);
        // This uses the same "signs_jtbz_" test as the pager detail, so list and detail build
        // identical image paths.
        isJtbz = !TextUtils.isEmpty(asset_name) && asset_name.startsWith("signs_jtbz_");

        setTitle(title);
        // This runs after asset_name is read, because the asset path depends on it.
        readData();
    }

    /**
     * On any exception, including a missing asset, the list is cleared so no partial result is
     * shown, and the adapter receives an empty list.
     */
    private void readData() {
        datas = new ArrayList<>();
        try {
            InputStream inputStream = getAssets().open("signs/txt/" + asset_name + ".txt");
            InputStreamReader is = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(is);
            String line;
            while ((line = br.readLine()) != null) {
                datas.add(new BeanSigns(line));
                // Each raw line is logged at verbose level as it is read.
                Log.v("info", line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas.clear();
        }
        mAdapter.addAll(datas);
    }

    private class Adapter extends AbstractAdapter<BeanSigns, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            BeanSigns data = get(position);
            holder.setData(data);
            // The listener is set on every bind so it captures this entry and position.
            holder.layout.setOnClickListener(v -> {
                Tracker.onClick(v);
                String[] data2 = data.getLine().split("\\|");
                // Field 3 becomes the HTML content, so lines routed here must have at least four
                // fields.
                if (data2[0].startsWith("14")) {
                    SignsDetailSSActivity.start(mContext, data2[1], data2[3]);
                } else {
                    // The full list goes along so the pager can swipe through every entry,
                    // starting at the tapped one.
                    SignsDetailActivity.start(mContext, asset_name, datas, position);
                }
            });
        }
    }

    private class ViewHolder extends AbstractViewHolder<BeanSigns> {
        private View layout;
        private ImageView icon;
        private TextView title;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_signs_item);
            layout = itemView.findViewById(R.id.layout);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void setData(BeanSigns data) {
            String[] data2 = data.getLine().split("\\|");
            title.setText(data2[1]);
            String url = "file:///android_asset/signs/" + (isJtbz ? "signs_jtbz/" : "") + asset_name + "/" + data2[2] + ".webp";
            // Here the "14" prefix skips center-crop, whereas the pager detail tests "15" for the
            // same choice.
            if (data2[0].startsWith("14")) {
                Glide.with(icon.getContext()).load(url).dontAnimate().into(icon);
            } else {
                Glide.with(icon.getContext()).load(url).centerCrop().dontAnimate().into(icon);
            }
        }
    }
}
