/*
 * Builds a configurable message dialog with a title, body text, a confirm button and an optional
 * customer-service row, each wired to its own listener. Callers set text and listeners through the
 * chained setters, which only store values in fields. onCreate reads those fields once, when the
 * dialog is first created, so the setters must run before the first show for their values to
 * appear.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;

public class DialogCustomize extends Dialog {

    private Context mContext;
    private ConfirmListener mConfirmListener;
    private KFListener mKFListener;
    private ImageView iv_customize_close;
    private TextView tv_customize_title;
    private TextView tv_customize_content;
    private TextView tv_customize_confirm;
    private ConstraintLayout customize_kf;
    /**
     * Plain values copied into the views in onCreate; a null value leaves that TextView empty.
     */
    String mTitle, mContent, mConfirmString;
    /**
     * Defaults to false, so the service row stays hidden unless setKFListener passes true.
     */
    boolean mIsShowKF;

    public DialogCustomize(Context context) {
        super(context, R.style.CustomizeDialog);
        mContext = context;
    }

    public DialogCustomize(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DialogCustomize(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customize);

        tv_customize_title = findViewById(R.id.tv_customize_title);
        tv_customize_content = findViewById(R.id.tv_customize_content);
        tv_customize_confirm = findViewById(R.id.tv_customize_confirm);
        iv_customize_close = findViewById(R.id.iv_customize_close);
        customize_kf = findViewById(R.id.customize_kf);

        iv_customize_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
        // The dialog is dismissed before onConfirm runs, so the listener sees it already closed
        // and may safely open another dialog.
        tv_customize_confirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
        });

        // Unlike confirm, tapping this row does not dismiss the dialog; the listener decides
        // whether to close it.
        customize_kf.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mKFListener != null) {
                mKFListener.startKF();
            }
        });

        tv_customize_title.setText(mTitle);
        tv_customize_content.setText(mContent);
        tv_customize_confirm.setText(mConfirmString);

        customize_kf.setVisibility(mIsShowKF ? View.VISIBLE : View.GONE);
    }

    /**
     * Because it takes a String, a String argument picks this overload over
     * Dialog.setTitle(CharSequence), and the text goes to the layout's own title view rather than
     * the window title.
     */
    public DialogCustomize setTitle(String title) {
        mTitle = title;
        return this;
    }

    public DialogCustomize setContent(String content) {
        mContent = content;
        return this;
    }

    public DialogCustomize setKFListener(boolean isShow, KFListener kfListener) {
        mIsShowKF = isShow;
        // A null listener leaves any earlier listener in place rather than clearing it, while the
        // visibility flag is always updated.
        if (kfListener != null) {
            mKFListener = kfListener;
        }
        return this;
    }

    public DialogCustomize setConfirmButton(String confirmString, ConfirmListener confirmListener) {
        // Same rule as setKFListener: null keeps the earlier listener, but the button label is
        // always replaced.
        if (confirmListener != null) {
            mConfirmListener = confirmListener;
        }
        mConfirmString = confirmString;
        return this;
    }

    public interface  ConfirmListener{
        void onConfirm();
    }

    public interface  KFListener{
        void startKF();
    }
}
