/*
 * Pages through a list of image URLs passed in the intent, starting at a given index, with a
 * "current / total" counter. Without the delete flag it runs full screen with a floating counter.
 * With the flag, a toolbar carries the counter as its title and a delete button returns the
 * current page's URL as an OK result. Each page is built by the inner adapter, which loads its URL
 * through Glide into a zoomable view while a progress bar shows.
 */
package com.jx885.library.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.applog.tracker.Tracker;
import com.github.chrisbanes.photoview.PhotoView;
import com.jx885.library.R;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览界面（可选显示删除按钮）
 */
public class PhotoBrowseActivity extends BaseActivity {


    /**
     * Replaced by the "imageUrls" extra in onCreate; the adapter reads it for the page count and
     * for each page's URL.
     */
    private ArrayList<String> imageData = new ArrayList<String>();
    /**
     * Index of the page shown first, from the "imagePosition" extra; it is 0 when the extra is
     * missing.
     */
    private int imagePosition = 0;

    private ViewPager mViewPager;
    private TextView mIndicator;
    private LayoutInflater inflater;

    /**
     * Chooses in initView between the toolbar-with-delete layout and the full-screen counter
     * layout.
     */
    private boolean isShowDelete = false;
    private Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.album_activity_browse);
        // 获取参数
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePosition = extras.getInt("imagePosition");
            imageData = extras.getStringArrayList("imageUrls");
            isShowDelete = extras.getBoolean("isShowDelete", false);

        } else {
            // With no extras there is nothing to show, so the screen closes with a fade.
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();


        this.mViewPager = findViewById(R.id.browse_viewpager);
        mIndicator = findViewById(R.id.indicator);
        mToolbar = findViewById(R.id.actionbar);

        // An empty list closes the screen and shows a toast.
        if (imageData.size() <= 0) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Toast.makeText(PhotoBrowseActivity.this, "没有图片", Toast.LENGTH_SHORT).show();
        }

        inflater = LayoutInflater.from(this);

        SamplePagerAdapter adapter = new SamplePagerAdapter();
        this.mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(imagePosition);
        // The counter is one-based: an imagePosition of 2 in a list of 5 reads "3 / 5".
        this.mIndicator.setText((imagePosition + 1) + " / " + imageData.size());
        mViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // 更新图片下标
                        PhotoBrowseActivity.this.mIndicator
                                .setText((position + 1) + " / " + imageData.size());
                        // In delete mode the counter view is hidden, so the toolbar title carries
                        // the new text instead.
                        if (isShowDelete) {
                            mToolbar.setTitle(PhotoBrowseActivity.this.mIndicator.getText().toString());
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
        //返回
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        //删除
        findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                final Intent intent = new Intent();
                // The URL is taken from the page currently shown by the pager.
                intent.putExtra("imgUrl", imageData.get(mViewPager.getCurrentItem()));
                // This is the starting index from the extras, not the page currently shown.
                intent.putExtra("imagePosition", imagePosition);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        //隐藏toolbar
        if (isShowDelete) {
            mToolbar.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.GONE);
            // Delete mode keeps a coloured status bar behind the toolbar, while the plain viewer
            // goes full screen.
            Common.setStatusBarColor(this, R.color.actionbar_bg_status);
            mToolbar.setTitle(mIndicator.getText().toString());
        } else {
            mToolbar.setVisibility(View.GONE);
            mIndicator.setVisibility(View.VISIBLE);
            Common.setFullScreen(this);

        }
    }

    /**
     * Supplies one inflated page per URL; the ViewPager creates and destroys pages as the user
     * swipes.
     */
    class SamplePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // A null list, which getStringArrayList returns when "imageUrls" is absent, counts as
            // zero pages.
            return imageData == null ? 0 : imageData.size();
        }

        /**
         * notifyDataSetChanged 之后让当前所有页面都重新创建
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Recording the page count makes getItemPosition answer POSITION_NONE that many times.
            // That makes the ViewPager drop and recreate each existing page instead of keeping
            // stale views.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.album_listview_photo_browse, container, false);

            final PhotoView photoView = view.findViewById(R.id.image);

            final ProgressBar mProgressBar = view.findViewById(R.id.progress);

            // An empty URL skips Glide and shows the default image with no progress bar.
            if (!TextUtils.isEmpty(imageData.get(position))) {
                // Loading into a CustomTarget keeps the progress bar in step: it is shown when the
                // load starts and hidden once the load succeeds, fails or is cleared.
                Glide.with(photoView.getContext())
                        .asBitmap()
                        .load(imageData.get(position))
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                mProgressBar.setVisibility(View.VISIBLE);
                                super.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                mProgressBar.setVisibility(View.GONE);
                                photoView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                mProgressBar.setVisibility(View.GONE);
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                photoView.setImageResource(R.drawable.default_loadimage);
            }
            // The page is added to the container here and removed in destroyItem, and the view
            // itself is the key that isViewFromObject matches.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
