/*
 * Hosts a single OrderListFragment, created with argument 1, in the container view. onCreate sets
 * the layout before super.onCreate and turns on the up arrow. initView adds the fragment only when
 * the container is still empty.
 */
package com.jx885.axjk.proxy.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jx885.axjk.proxy.R;
import com.jx885.library.view.BaseActivity;

/**
 * 一级订单
 *
 */

public class OrderLevel1Activity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a non-Activity context.
     */
    public static void start(Context context) {
        Intent jump = new Intent(context, OrderLevel1Activity.class);
        jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(jump);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initView() {
        super.initView();
        // A list fragment restored with the activity is kept instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of the transaction not being restored if that state is later used.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, OrderListFragment.newInstance(1))
                .commitAllowingStateLoss();
    }

}
