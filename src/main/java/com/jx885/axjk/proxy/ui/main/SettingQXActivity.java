/*
 * Shows the permission settings screen, where both rows open the system permission page through
 * PermissionPageUtils.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.utils.PermissionPageUtils;
import com.jx885.library.view.BaseActivity;

public class SettingQXActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened from the settings screen; needs no extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingQXActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the lookups in initView can find both
        // rows.
        setContentView(R.layout.activity_setting_qx);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.rl_pz).setOnClickListener(this);
        findViewById(R.id.rl_xj).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // 跳转到系统权限设置页
        if (v.getId() == R.id.rl_pz) {
            new PermissionPageUtils(this).jumpPermissionPage();
        } else if (v.getId() == R.id.rl_xj) {
            new PermissionPageUtils(this).jumpPermissionPage();
        }
    }
}
