/*
 * Shows a dialog-style screen anchored to the bottom, whose title and description come from the
 * starting intent, and which closes on a touch outside it. When event 1002 arrives, it looks up
 * FragmentPay in its layout by id and refreshes it. If the fragment asked to pay after login and
 * the user is neither VIP nor agent, it also starts payment.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.library.util.BaseDataSynEvent;

public class OpenVipDialog extends BaseLoginActivity {

    public static void start(Context context, String title, String msg) {
        Intent intent = new Intent(context, OpenVipDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("desc", msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_vip);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Bottom gravity pins the window to the screen's lower edge.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        setFinishOnTouchOutside(true);
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        TextView tv_pay_title = findViewById(R.id.tv_pay_title);
        TextView tv_pay_title_dec = findViewById(R.id.tv_pay_title_dec);
        // Missing or empty extras keep the layout's default texts.
        if (!TextUtils.isEmpty(title)) {
            tv_pay_title.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            tv_pay_title_dec.setText(desc);
        }
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent systemEvent) {
        switch (systemEvent.getEventId()) {
            case 1002:
                // Looked up on each event instead of kept in a field. A null result means no such
                // fragment is present, and then nothing is done.
                FragmentPay mFragmentPay = (FragmentPay) getSupportFragmentManager().findFragmentById(R.id.mFragmentVip);
                if (mFragmentPay != null) {
                    mFragmentPay.refresh();
                    if (mFragmentPay.isLoginSuccNeedPay) {
                        if (!UserPreferences.isVip() && !UserPreferences.isAgent()) {
                            mFragmentPay.startPay();
                        }
                    }
                }
                break;
        }
        super.onMessageEventPosting(systemEvent);
    }
}
