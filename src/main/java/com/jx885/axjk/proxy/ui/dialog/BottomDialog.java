/*
 * Shows a full-width dialog pinned to the bottom of the screen with two buttons. Each button calls
 * a method on the DialogInter passed to the constructor and then dismisses the dialog. The content
 * view and window layout are set up during construction, before the dialog is shown.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;

public class BottomDialog extends Dialog {

    /**
     * Set only by the constructor, and both button handlers call it without a null check, so a
     * callback must be passed in.
     */
    private DialogInter mInter;

    public interface DialogInter {
        void jubaoCallback(String haha);

        void cancel();
    }

    CgRuleDialog.DialogInter dialogInter;
    private Context context;
    private View        mDialogView;
    private TextView    tv_jubao;
    private TextView    tv_cancel;

    /**
     * 构造方法
     *
     * @param context
     * @param inter 回调
     */
    public BottomDialog(Context context,DialogInter inter) {
        super(context, R.style.AngDownViewDialog);
        this.mInter = inter;
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside do not dismiss the dialog, but the back key still cancels it without
        // calling mInter.
        setCanceledOnTouchOutside(false);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_down_layout, null);
        tv_jubao=mDialogView.findViewById(R.id.tv_jubao);
        tv_cancel=mDialogView.findViewById(R.id.tv_cancel);
        tv_jubao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Always passes an empty string as the argument.
                mInter.jubaoCallback("");
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                mInter.cancel();
                dismiss();
            }
        });
        // The content view is set before the window is adjusted, so the layout and gravity below
        // apply to this view.
        setContentView(mDialogView);
        //获取窗格
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // 设置全屏
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawableResource(R.color.ang_white);
            dialogWindow.setWindowAnimations(R.style.AngDownDialogAnim);
        }
    }

    public void setDialogInter(CgRuleDialog.DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }
}
