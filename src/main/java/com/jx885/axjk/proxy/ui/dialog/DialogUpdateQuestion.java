/*
 * Shows a question-bank update prompt dated with today's month and day, with a close icon and a
 * confirm button that report back through optional listeners. Views are bound and wired in
 * onCreate, and the listeners set by the chainable setters are read only at click time, so they
 * may be set before or after show(). Confirm switches the button to 更新中 and disables it without
 * dismissing, leaving the caller to dismiss the dialog it receives.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.Calendar;

/**
 * 定制类 更新问题库弹框
 */

public class DialogUpdateQuestion extends Dialog {
    private TextView tv_update_time;//更新时间
    private ImageView iv_close;    //关闭
    private TextView tv_confirm;    //确认
    private OnConfirmListener mConfirmListener;
    private onCloseListener mOnCloseListener;
    private Context mContext;
    public DialogUpdateQuestion(Context context, int themeResId) {
        super(context, themeResId);



    }

    protected DialogUpdateQuestion(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogUpdateQuestion(Context ctx) {
        super(ctx, R.style.CustomizeDialog);
        mContext = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_question);
        tv_update_time = findViewById(R.id.tv_update_time);
        iv_close = findViewById(R.id.iv_close);
        tv_confirm = findViewById(R.id.tv_confirm);
        // The close listener runs before dismiss, so it is called while the dialog is still
        // showing.
        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            if(mOnCloseListener!=null){
                mOnCloseListener.onClose();
            }
            dismiss();
        });
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added: on 5 March the text reads 3月5日题库更新.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_update_time.setText( month + "月" + day + "日题库更新");
        tv_confirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            tv_confirm.setText("更新中");
            // Disabling the button stops a second tap from calling onConfirm again; the dialog
            // stays open until the listener dismisses it.
            tv_confirm.setEnabled(false);
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm(DialogUpdateQuestion.this);
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The 20 dp side padding on the decor view combined with a MATCH_PARENT width gives the
        // dialog the full screen width less a margin on each side.
        int padding = CommonUtil.dip2px(getContext(), 20);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    public interface OnConfirmListener {
        void onConfirm(DialogUpdateQuestion dialog);
    }

    public interface onCloseListener {
        void onClose();
    }

    /**
     * Returns this so the setters can be chained after construction.
     */
    public DialogUpdateQuestion setConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
        return this;
    }

    public DialogUpdateQuestion setOnCloseListener(onCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
        return this;
    }

}
