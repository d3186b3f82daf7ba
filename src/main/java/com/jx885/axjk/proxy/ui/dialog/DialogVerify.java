/*
 * Shows a dialog for opening a service through a WeChat support contact: it displays and copies
 * the contact ID, forwards the verify and check-result taps to an AddWxListener, and reveals the
 * check-result entry only once a countdown ends. The countdown starts in onCreate from the stored
 * verify time minus the current time and is stepped every 100 ms by a Timer that posts to the UI
 * thread; deleteTimer stops it from outside.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定制类 开通考证弹框
 */

public class DialogVerify extends Dialog {

    /**
     * Cast to Activity inside the timer task, so the dialog must be built with an Activity
     * context.
     */
    private Context mContext;
    private ConstraintLayout verify_Kf; //客服开通跳板
    private TextView depositKf_text; //客服微信号
    private ImageView verify_iv_close;
    private TextView tv_check_result;
    private TextView tv_verify_btn;
    private TextView tv_copy;
    private long verifyTime; //支付时间
    /**
     * Milliseconds left until the stored verify time; negative when that time has already passed.
     */
    private long diffTime; // 时间差
    private long curTime;
    private Timer mTimer;
    AddWxListener mAddWxListener;

    public DialogVerify(Context ctx) {
        super(ctx, R.style.CustomizeDialog);
        mContext = ctx;
    }

    public DialogVerify(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected DialogVerify(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify);
        verify_Kf = findViewById(R.id.customize_kf);
        verify_iv_close = findViewById(R.id.verify_iv_close);
        depositKf_text = findViewById(R.id.depositKf_text);
        String wx = StaticParamPreferences.getKFAgentWx();
        // The stored WeChat ID is shown when present, otherwise a fixed default ID.
        depositKf_text.setText(TextUtils.isEmpty(wx)?"客服微信:axjk885":("客服微信:"+wx));
        tv_check_result = findViewById(R.id.tv_check_result);
        tv_verify_btn = findViewById(R.id.tv_verify_btn);
        tv_copy = findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The copied text is the whole label, prefix included, because it is read back from
            // depositKf_text.
            String kfWxText = depositKf_text.getText().toString();
            UtilToast.show("已复制");
            Common.copyToClipboard(TextUtils.isEmpty(kfWxText) ? "axjk885" : kfWxText);

        });
        tv_verify_btn.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mAddWxListener != null) {
                mAddWxListener.addWx();
            }
        });
        verify_iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
        tv_check_result.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mAddWxListener != null) {
                mAddWxListener.checkResult();
            }
        });
        verifyTime = UserPreferences.getVerifyTime();

        diffTime = verifyTime - System.currentTimeMillis();

        // The null check stops a repeated onCreate from scheduling a second timer while one
        // exists; deleteTimer resets it to null.
        if (mTimer == null) {
            mTimer = new Timer();
            // 每 100ms 递减剩余时间，归零后显示查询结果入口
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(() -> {
                        if (diffTime > 100) {
                            diffTime -= 100;
                        } else {
                            diffTime = 0;
                            tv_check_result.setVisibility(View.VISIBLE);
                            mTimer.cancel();

                        }
                    });
                }
            }, 0, 100);
        }


    }

    public DialogVerify setAddWxListener(AddWxListener listener) {
        mAddWxListener = listener;
        return this;
    }

    /**
     * For the host to call when the dialog goes away; nulling the field lets a later onCreate
     * schedule a fresh timer.
     */
    public void deleteTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface AddWxListener {
        void startKf();

        void addWx();

        void checkResult();
    }
}
