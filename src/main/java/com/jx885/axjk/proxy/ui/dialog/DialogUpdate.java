/*
 * Shows an app update prompt with a title, content, confirm and cancel buttons, and a close icon.
 * All three controls route their clicks to onClick. onCreate inflates the layout, stops outside
 * taps from closing the dialog, and stretches the window to full width with 20dp side padding. The
 * close icon dismisses the dialog. Confirm and cancel only call their listeners when these are set
 * and leave the dialog open. The listener setters return this for chaining.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class DialogUpdate extends Dialog implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_update_title;
    private TextView tv_update_content;
    private TextView tv_update_confirm;
    private TextView tv_update_cancel;

    /**
     * Kept for the dp-to-pixel conversion in onCreate.
     */
    private Context mContext;

    public DialogUpdate(Context context) {
        super(context, R.style.CustomizeDialog);
        mContext = context;
    }

    public DialogUpdate(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Uses the platform default theme rather than CustomizeDialog, with the given cancel
     * behaviour.
     */
    protected DialogUpdate(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Only outside touches are blocked; the back key still cancels the dialog unless made
        // non-cancelable elsewhere.
        setCanceledOnTouchOutside(false);

        iv_close = findViewById(R.id.iv_close);

        tv_update_title = findViewById(R.id.tv_update_title);
        tv_update_content = findViewById(R.id.tv_update_content);
        tv_update_cancel = findViewById(R.id.tv_update_cancel);
        tv_update_confirm = findViewById(R.id.tv_update_confirm);

        iv_close.setOnClickListener(this);
        tv_update_cancel.setOnClickListener(this);
        tv_update_confirm.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Converts 20dp to pixels; at a density of 2 that is about 40px on each side.
        int px = CommonUtil.dip2px(mContext, 20);
        dialogWindow.getDecorView().setPadding(px, 0, px, 0);
        // Full width plus the decor padding leaves a 20dp margin on both sides of the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private onConfirmListener mConfirmListener;

    /**
     * Can be set before or after show, because onClick reads the field at tap time.
     */
    public DialogUpdate setOnConfirmListener(onConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
        return this;
    }

    public interface onConfirmListener {
        void onConfirm();
    }

    private onCancelListener mOnCancelListener;

    public DialogUpdate setonCancelListener(onCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
        return this;
    }

    public interface onCancelListener {
        void onCancel();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Only these three views register this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_update_cancel:
                // The dialog is not dismissed here; the listener must close it if that is wanted.
                if (mOnCancelListener != null)
                    mOnCancelListener.onCancel();
                break;
            case R.id.tv_update_confirm:
                if (mConfirmListener != null)
                    mConfirmListener.onConfirm();
                break;
        }
    }
}
