/*
 * Shows a screen with two swipeable pages of order lists, each an OrderListFragment, switched
 * through a TabLayout whose tabs are replaced by two custom segment-style views. start() launches
 * it, onCreate sets the layout and title, and initView wires the ViewPager, the tabs and a page
 * listener. The page listener and the tab setup share the two TextView fields. The first tab is
 * styled as selected from the start to match the pager's initial page 0.
 */
package com.jx885.axjk.proxy.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.R;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseActivity;

public class OrderLevel2Activity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderLevel2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tablayout);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
        setTitle("成交订单");
    }

    /**
     * Assigned in initView from the inflated tab views and restyled by the page listener; they
     * stay null until initView has run.
     */
    private TextView tvTab1, tvTab2;

    @Override
    public void initView() {
        super.initView();

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so any position other than 0 means the second tab. The
                // selected tab gets white text and a _sel background, and the other gets
                // primary-colored text and a _nor background.
                if (position == 0) {
                    tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
                    tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);
                    tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);
                } else {
                    tvTab2.setTextColor(getResources().getColor(R.color.colorWhite));
                    tvTab2.setBackgroundResource(R.drawable.btn_segment_right_sel);
                    tvTab1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvTab1.setBackgroundResource(R.drawable.btn_segment_left_nor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, which is what gives tabs 0 and 1
        // for the custom views set at the end of this method.
        tabs.setupWithViewPager(mViewPager);

        View view1 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_left, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_right, null);

        // Both tabs get the width of the longer label, measured at the 14 text size dimension,
        // plus Common.getPixels(24) on each side, so the two halves of the segment are equal. For
        // example, a 90 px label with 30 px padding gives 90 + 2 × 30 = 150 px for each tab.
        int textWidth = (int) Common.getTextWidth(getResources().getDimension(R.dimen.text_size_14), "我代理的订单");
        int padding = Common.getPixels(24);
        int viewWidth = textWidth + padding * 2;

        tvTab1 = view1.findViewById(R.id.title);
        tvTab1.setText("我的订单");
        tvTab1.getLayoutParams().width = viewWidth;
        tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);

        tvTab2 = view2.findViewById(R.id.title);
        tvTab2.setText("我代理的订单");
        tvTab2.getLayoutParams().width = viewWidth;
        tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);

        tabs.getTabAt(0).setCustomView(view1);
        tabs.getTabAt(1).setCustomView(view2);
    }

    /**
     * Builds page fragments on demand: page 0 becomes an OrderListFragment with showType 1 and
     * page 1 one with showType 2. getCount must stay in step with the two custom tabs set in
     * initView.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return OrderListFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
