/*
 * Shows the account screen, whose one action deletes the user's account. A tap first checks that
 * the user is not a temporary one. It then shows a PLDialog whose callback sends the write-off
 * request through HttpRequest, and success ends in AxjkUtils.logout. A second route through the
 * base class's tag mechanism, tag writeOff handled in doInBackground and onSuccess, ends in the
 * same logout.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.view.BaseActivity;

public class SettingSubActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened from the settings screen; needs no extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingSubActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_sub);
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.rl_write_off).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() == R.id.rl_write_off) {
            // Temporary users are never offered deletion and get a toast asking them to log in
            // instead.
            if (!DefaultPreferences.isTempUser()) {
                new PLDialog(this, "你确定要注销账号吗？\n注销后将清空所有用户数据！", () ->
                        HttpRequest.getInstance().writeOff(new ApiInter.OnRequestListener() {
                            @Override
                            public void onSuccess(String data) {
                                // 清除所有状态，退出
                                AxjkUtils.logout(SettingSubActivity.this);
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        })).show();
            } else {
                ToastUtils.showShort("请先登录账号");
            }
        }
    }

    /**
     * Tag for the base-class request route. It must not clash with any other tag this activity
     * passes to request(...).
     */
    private final int writeOff = 38;

    @Override
    public Object doInBackground(int tag, String id) throws HttpException {
        if (tag == writeOff) {
            return AxjkAction.writeOff();
        }
        return super.doInBackground(tag, id);
    }

    @Override
    public void onSuccess(int tag, Object jo) {
        super.onSuccess(tag, jo);
        // Same exit as the dialog route, so either path clears state the same way.
        if (tag == writeOff) {
            // 清除所有状态，退出
            AxjkUtils.logout(SettingSubActivity.this);
        }
    }
}
