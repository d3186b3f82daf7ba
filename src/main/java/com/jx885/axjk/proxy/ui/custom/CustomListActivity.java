/*
 * Hosts one CustomListFragment with show type -1 in the container view and adds an action-bar
 * SearchView that drives it. Submitting a non-blank query passes the trimmed text to the fragment
 * and hides the keyboard. Closing the search view clears the fragment's search word. The fragment
 * field is set in initView and read by the search callbacks.
 */
package com.jx885.axjk.proxy.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.jx885.axjk.proxy.R;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;

public class CustomListActivity extends BaseActivity {

    private CustomListFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so the container view already exists
        // while the base class's onCreate runs.
        setContentView(R.layout.activity_fragment);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();

        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // that one is reused instead of adding a second copy.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof CustomListFragment) {
            fragment = (CustomListFragment) existing;
            return;
        }

        fragment = CustomListFragment.newInstance(-1);

        // commitAllowingStateLoss lets the add go through even after state has been saved; the
        // transaction is then lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Get the search menu.
        MenuItem searchMenu = menu.findItem(R.id.action_search);

        // The cast requires the menu item's action view to be the androidx SearchView.
        SearchView searchView = (SearchView) searchMenu.getActionView();

        // 设置搜索框提示信息
        searchView.setQueryHint("姓名或号码");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Whitespace-only input shows an alert instead, and "  tom " searches for "tom".
                // Returning true marks the submit as handled.
                if (!TextUtils.isEmpty(query.trim())) {
                    fragment.setSearchWord(query.trim());
                    Common.hideSoftInputFromWindow(CustomListActivity.this);
                } else {
                    UtilToast.showAlert("请输入关键词");
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the default handling, so the list is
                // filtered only on submit.
                return false;
            }
        });

        // 关闭搜索框或者退出搜索状态调用
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false afterwards lets the search view carry on with its normal close.
                fragment.setSearchWord("");
                Common.hideSoftInputFromWindow(CustomListActivity.this);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
