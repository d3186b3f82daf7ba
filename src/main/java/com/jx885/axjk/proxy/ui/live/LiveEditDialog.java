/*
 * Shows a full-width report dialog pinned to the bottom of the screen, with a text field and a
 * submit button. The layout is inflated and wired in the constructor, while onCreate sets the
 * window width to the display width and the gravity to bottom.
 */
package com.jx885.axjk.proxy.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.selvivik.utils.ToastUtils;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;

public class LiveEditDialog extends Dialog {

    private EditText tv_info;
    private Context context;
    private View mDialogView;
    private MadeButton btn_rigth;
    DialogInter dialogInter;

    public LiveEditDialog(Context context) {
        // The dialog_tran style is applied by the superclass constructor before setCustomDialog
        // sets the content view.
        super(context, R.style.dialog_tran);
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width comes from the default display, so the dialog spans the full screen width.
        attributes.width = display.getWidth();
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置自定义的布局
     *
     * @param context 上下文
     */
    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_live_edit, null);

        tv_info = mDialogView.findViewById(R.id.tv_info);
        btn_rigth = mDialogView.findViewById(R.id.btn_rigth);
        setContentView(mDialogView);
        btn_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Submitting only shows the success toast and closes the dialog.
                ToastUtils.makeToast("提交成功");
                dismiss();
            }
        });
    }


    public interface DialogInter {
        void rigth(String info);
    }

    //设置回调
    public void setDialogInter(DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }
}
