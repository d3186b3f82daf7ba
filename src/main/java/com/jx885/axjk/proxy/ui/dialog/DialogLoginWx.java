/*
 * Shows a two-button confirmation dialog whose taps are reported through a DialogInter set by the
 * caller. The layout is inflated and wired in the constructor, and onCreate sizes the window and
 * blocks outside taps.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;

public class DialogLoginWx extends Dialog {

    private View mDialogView;
    private Context context;
    /**
     * The click handlers call this without a null check, so setDialogInter must run before either
     * button is tapped.
     */
    DialogInter dialogInter;

    private TextView loginTvConfirm;
    private TextView loginTvCancel;


    public  DialogLoginWx( Context context) {
        super(context, R.style.dialog_tran);
        setCustomDialog(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For a 1080-pixel-wide display this gives 864 pixels; the cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.8F);  //宽度设置为屏幕的80%
        getWindow().setAttributes(p);  //设置生效
        setCanceledOnTouchOutside(false);

    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView =
                View.inflate(context, R.layout.dialog_login_wx, null);

        loginTvConfirm = mDialogView.findViewById(R.id.login_tv_confirm);
        loginTvCancel = mDialogView.findViewById(R.id.login_tv_cancel);
        setContentView(mDialogView);
        loginTvConfirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Confirm always passes an empty string as the number.
            dialogInter.callback("");
            dismiss();
        });

        loginTvCancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Cancel reports through the listener before the dialog closes, just like confirm.
            dialogInter.cancel();
            dismiss();
        });
    }

    public interface DialogInter {
        void callback(String number);
        void cancel();
    }

    public void setDialogInter(DialogInter de) {
        this.dialogInter = de;
    }
}
