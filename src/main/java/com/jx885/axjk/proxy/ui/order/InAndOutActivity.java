/*
 * Hosts two swipeable pages, income details and cash-out details, under a TabLayout whose two tabs
 * are replaced with custom segment views. initView builds the pager adapter and adds a page
 * listener. It then links the tabs to the pager and installs the custom views, keeping their title
 * TextViews in fields. onPageSelected restyles those two fields so the selected segment is filled
 * and the other is outlined.
 */
package com.jx885.axjk.proxy.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.R;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseActivity;

public class InAndOutActivity extends BaseActivity {

    private TextView tvTab1;
    private TextView tvTab2;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such as
     * the application context.
     */
    public static void start(Context context) {
        Intent jump = new Intent(context, InAndOutActivity.class);
        jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(jump);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views from activity_tablayout already exist
        // when the base class runs; initView looks up container and tabs by id.
        setContentView(R.layout.activity_tablayout);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("收支明细");
    }

    @Override
    public void initView() {
        super.initView();

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Page 0 fills the left segment and outlines the right one, and any other page
                // does the reverse. Text colour and background change together so each segment
                // stays in one consistent state.
                if (arg0 == 0) {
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
        });

        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // further down rely on getCount returning 2.
        tabLayout.setupWithViewPager(mViewPager);

        View tabView1 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_left, null);
        View tabView2 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_right, null);

        String tab1 = "收入明细";
        int leftWidth = (int) Common.getTextWidth(getResources().getDimension(R.dimen.text_size_14), tab1);
        // Both tabs get the measured width of the first title plus 48 on each side, converted by
        // Common.getPixels. Example: a 100 px title, with getPixels(48) returning 144, gives 100 +
        // 288 = 388 px for each segment.
        int width = leftWidth + 2 * Common.getPixels(48);

        // The fields keep the title TextViews that onPageSelected restyles.
        this.tvTab1 = tabView1.findViewById(R.id.title);
        this.tvTab1.setText(tab1);
        this.tvTab1.getLayoutParams().width = width;
        // ViewPager does not report its starting page through onPageSelected, so the opening
        // styles are set here to match page 0 being selected.
        this.tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
        this.tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);
        this.tvTab2 = tabView2.findViewById(R.id.title);
        this.tvTab2.setText("提现明细");
        this.tvTab2.getLayoutParams().width = width;
        this.tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
        this.tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);

        tabLayout.getTabAt(0).setCustomView(tabView1);
        tabLayout.getTabAt(1).setCustomView(tabView2);
    }

    /**
     * Position 0 gets a new IncomeListFragment and every other position gets a
     * CashRecordListFragment; FragmentPagerAdapter only calls getItem when the manager holds no
     * fragment for that position yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return IncomeListFragment.newInstance();
            }
            return CashRecordListFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Must match the two tabs that initView gives custom views.
            return 2;
        }
    }

}
