/*
 * Shows the customer list under tabs; each tab swaps a CustomListFragment into the container view
 * with its own show type: -1 all, 1 paid, 0 unpaid. A top search bar filters only the
 * all-customers fragment. Tapping the search view pushes mSearchString into fragmentAll and either
 * refreshes it or switches to tab 0, while picking any other tab clears fragmentAll's search. The
 * tab listener is registered before any tab is added, so adding the first tab selects it and loads
 * fragmentAll.
 */
package com.jx885.axjk.proxy.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.view.BaseActivity;

import java.util.Objects;

public class CustomTabActivity extends BaseActivity {

    private EditText et_search;
    private TextView tv_search;
    private TabLayout tabLayout;
    private CustomListFragment fragmentAll, fragmentPay, fragmentUnPay, fragmentVip, fragmentSearch;
    /**
     * Show type of the last selected tab; -1 until another tab is picked.
     */
    private int mShowType = -1;
    private ConstraintLayout cons_search;
    /**
     * Mirrors the search box text. It is null before the first edit and set to empty whenever a
     * tab selection clears the box.
     */
    private String mSearchString;


    public static void start(Context context) {
        Intent intent = new Intent(context, CustomTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_tablayout);
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Built up front, so fragmentAll is never null when the tab listener or the search tap
        // uses it.
        fragmentAll = CustomListFragment.newInstance(-1);
        fragmentPay = CustomListFragment.newInstance(1);
        fragmentUnPay = CustomListFragment.newInstance(0);
        fragmentVip = CustomListFragment.newInstance(2);

        cons_search = findViewById(R.id.cons_search);
        tabLayout = findViewById(R.id.tabs);
        // Registered before any tab exists, so the automatic selection of the first added tab
        // reaches it.
        initTabListener();
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);

        // An empty or null search word is ignored. The word is stored in fragmentAll before
        // switching tabs, so the tab switch clearing the box does not lose it.
        tv_search.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (TextUtils.isEmpty(mSearchString)) {
                return;
            }

            if (fragmentAll == null) {
                fragmentAll = CustomListFragment.newInstance(-1);
            }
            fragmentAll.setIsSearch(true);
            fragmentAll.setSearchWord(mSearchString);
            if (fragmentAll.isVisible()) {
                fragmentAll.refresh();
            } else {
                tabLayout.getTabAt(0).select();
            }
        });

        // Registered before the tabs are added, so the et_search.setText("") done on each tab
        // selection also resets mSearchString.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    mSearchString = s.toString();
                }
            }
        });


        tv_search = findViewById(R.id.tv_search);

        // Adds three tabs, and TabLayout selects the first one as it is added. That runs
        // onTabSelected before the tab's custom view is set, and after et_search has been found,
        // which the handler clears.
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Objects.requireNonNull(tab);
            tab.setCustomView(getTabView(i));
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            Objects.requireNonNull(tabAt).view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Uses commit, which throws if called after the activity's state has been saved, so this must
     * run while the activity is active.
     */
    public void replaceFragment(CustomListFragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    private void initTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // Null for the first tab, whose custom view is set only after TabLayout has
                // already selected it.
                if (customView != null) {
                    customView.findViewById(R.id.check_custom).setSelected(true);
                }

                int position = tab.getPosition();
                et_search.setText("");
                if (position == 0) {
                    mShowType = -1;
                    if (fragmentAll == null) {
                        fragmentAll = CustomListFragment.newInstance(mShowType);
                    }
                    replaceFragment(fragmentAll);
                } else if (position == 1) {
                    mShowType = 1;
                    if (fragmentPay == null) {
                        fragmentPay = CustomListFragment.newInstance(mShowType);
                    }
                    // Clearing fragmentAll's search here means returning to the all tab shows the
                    // unfiltered list.
                    fragmentAll.setIsSearch(false);
                    fragmentAll.setSearchWord("");
                    replaceFragment(fragmentPay);
                } else if (position == 2) {
                    mShowType = 0;
                    if (fragmentUnPay == null) {
                        fragmentUnPay = CustomListFragment.newInstance(mShowType);
                    }
                    fragmentAll.setIsSearch(false);
                    fragmentAll.setSearchWord("");
                    replaceFragment(fragmentUnPay);
                } else {
                    mShowType = 2;
                    if (fragmentVip == null) {
                        fragmentVip = CustomListFragment.newInstance(mShowType);
                    }
                    fragmentAll.setIsSearch(false);
                    fragmentAll.setSearchWord("");
                    replaceFragment(fragmentVip);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Relies on the custom view being present, which the loop in onCreate sets right
                // after adding each tab.
                tab.getCustomView().findViewById(R.id.check_custom).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Maps page 0 to the all fragment, page 1 to paid, and any higher page to unpaid, creating
     * each on first use. It shares its fragment fields with the tab listener, so both hand out the
     * same instances.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                if (fragmentAll == null) {
                    fragmentAll = CustomListFragment.newInstance(-1);
                }
                return fragmentAll;
            } else if (i == 1) {
                if (fragmentPay == null) {
                    fragmentPay = CustomListFragment.newInstance(1);
                }
                return fragmentPay;
            } else {
                if (fragmentUnPay == null) {
                    fragmentUnPay = CustomListFragment.newInstance(0);
                }
                return fragmentUnPay;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Returns a fresh tab view labelled by position; positions above 3 keep the layout's default
     * text.
     */
    private View getTabView(int position) {
        View root = LayoutInflater.from(this).inflate(R.layout.item_tab_custom, null);
        TextView tv_custom = root.findViewById(R.id.tv_custom);
        if (position == 0) {
            tv_custom.setText("全部");
        } else if (position == 1) {
            tv_custom.setText("已付费");
        } else if (position == 2) {
            tv_custom.setText("未付费");
        } else if (position == 3) {
            tv_custom.setText("已开通");
        }
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // 隐藏头部搜索框
    public void hideTop() {
        cons_search.setVisibility(View.GONE);
    }

    // 恢复头部搜索框
    public void showTop() {
        cons_search.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        super.onMessageEventPosting(event);
        // Only the paid fragment reloads on this event.
        if (event.getEventId() == DataSynEvent.REFRESH_CUSTOM_PAY) {
            if (fragmentPay != null) {
                fragmentPay.refresh();
            }
        }
    }

}
