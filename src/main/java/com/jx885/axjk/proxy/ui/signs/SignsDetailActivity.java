/*
 * Shows sign entries in a swipeable pager that opens at the position given by the caller and keeps
 * the title as "current/total". Each entry is a pipe-separated line. The adapter takes the title
 * from field 1 and optional text from field 3, and builds an asset image path from the asset name
 * and field 2. The page-change callback is registered in onStart and removed in onStop, so the
 * title follows swipes only while the activity is started.
 */
package com.jx885.axjk.proxy.ui.signs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.MarginPageTransformer2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SignsDetailActivity extends BaseActivity {
    private static final String EXTRA_DATAS = "extra_datas";
    private static final String EXTRA_ASSET_NAME = "extra_asset_name";
    private static final String EXTRA_POSITION = "extra_position";

    /**
     * The list travels as a Serializable extra and is cast back in onCreate.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity launch this screen.
     */
    public static void start(Context context, String assetName, ArrayList<BeanSigns> datas, int position) {
        Intent intent = new Intent();
        intent.setClass(context, SignsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_DATAS, datas);
        intent.putExtra(EXTRA_ASSET_NAME, assetName);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    private String asset_name;
    private boolean isJtbz;
    private ArrayList<BeanSigns> datas;

    private MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<SignsDetailActivity> mActivity;

        MyHandler(SignsDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SignsDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs_detail);
        setDisplayHomeAsUpEnabled();

        datas = (ArrayList<BeanSigns>) getIntent().getSerializableExtra(EXTRA_DATAS);
        asset_name = getIntent().getExtras().getString(EXTRA_ASSET_NAME);
        isJtbz = !TextUtils.isEmpty(asset_name) && asset_name.startsWith("signs_jtbz_");
        int position = getIntent().getExtras().getInt(EXTRA_POSITION);

        mViewPager = findViewById(R.id.viewpager);
        Adapter adapter = new Adapter(datas);
        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(new MarginPageTransformer2(16, false));
        // This is set after the adapter is attached, so the pager has items to move to.
        mViewPager.setCurrentItem(position);

        // With three or more entries, up to three pages on each side stay built. Shorter lists
        // keep the pager's default.
        if (datas.size() >= 3) {
            mViewPager.setOffscreenPageLimit(3);
        }

        // The page-change callback is not registered until onStart, so the title for the opening
        // position is set here directly.
        onItemChanged(position);
    }

    protected ViewPager2 mViewPager;

    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        public void onPageScrolled(int i, float v, int i1) {
            super.onPageScrolled(i, v, i1);
        }

        public void onPageSelected(int i) {
            onItemChanged(i);
            super.onPageSelected(i);
        }

        public void onPageScrollStateChanged(int i) {
            super.onPageScrollStateChanged(i);
        }
    };

    /**
     * This pairs with onStop, so the callback is registered once per visible period and never
     * added twice.
     */
    protected void onStart() {
        super.onStart();
        mViewPager.registerOnPageChangeCallback(this.mOnPageChangeCallback);
    }

    protected void onStop() {
        super.onStop();
        mViewPager.unregisterOnPageChangeCallback(this.mOnPageChangeCallback);
    }


    private void onItemChanged(int position) {
        // Positions are zero-based, so position 0 of 12 entries shows "1/12".
        setTitle((position + 1) + "/" + datas.size());
    }

    /**
     * The adapter shares the activity's list, so item count and titles index the same entries.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<BeanSigns> data;

        Adapter(ArrayList<BeanSigns> datas) {
            data = datas;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView tvTitle;
            private TextView tvInfo;

            ViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.iv_icon);
                tvTitle = view.findViewById(R.id.tv_title);
                tvInfo = view.findViewById(R.id.tv_info);
            }
        }

        @Override
        public SignsDetailActivity.Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_signs_detail, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SignsDetailActivity.Adapter.ViewHolder holder, int position) {
            // The pipe is escaped because split takes a regex. With "x|Stop|12|Slow down", the
            // title is "Stop", the image is 12.webp and the info is "Slow down". Fields 0 to 2
            // must exist, while field 3 is optional.
            String[] data2 = data.get(position).getLine().split("\\|");
            holder.tvTitle.setText(data2[1]);
            if (data2.length > 3) {
                holder.tvInfo.setText(data2[3]);
            } else {
                // Holders are recycled, so the info is cleared explicitly to keep an earlier
                // entry's text from showing.
                holder.tvInfo.setText("");
            }
            String url = "file:///android_asset/signs/" + (isJtbz ? "signs_jtbz/" : "") + asset_name + "/" + data2[2] + ".webp";
            // Entries whose first field starts with "15" load at the image's own scaling; the rest
            // are center-cropped. Both skip Glide's transition animation.
            if (data2[0].startsWith("15")) {
                Glide.with(holder.icon.getContext()).load(url).dontAnimate().into(holder.icon);
            } else {
                Glide.with(holder.icon.getContext()).load(url).centerCrop().dontAnimate().into(holder.icon);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
