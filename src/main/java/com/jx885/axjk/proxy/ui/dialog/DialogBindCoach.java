/*
 * Asks for one text value and passes it to listeners that callers attach through chainable setters
 * before showing the dialog. onCreate builds the views, and it runs on first show, so a title set
 * afterwards is stored but never shown. The back key and outside touches cannot cancel the dialog,
 * so only the close icon and the two buttons act on it. Confirm hands over the typed text without
 * closing, so the caller decides when to dismiss.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class DialogBindCoach extends Dialog {

    private ImageView iv_close;
    private TextView tv_title;
    private EditText et_bind_coach;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private onCancelListener mCancelListener;
    private onConfirmListener mConfirmListener;
    private Context mContext;

    private String mTitle;
    /**
     * The latest trimmed text of the input field, updated only when the text changes, so it stays
     * null if the user never types.
     */
    private String mTel;

    public DialogBindCoach(Context context) {
        super(context, R.style.CustomizeDialog);
        mContext = context;

    }

    public DialogBindCoach(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected DialogBindCoach(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_coach);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_bind_coach_title);
        et_bind_coach = findViewById(R.id.et_bind_coach);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);

        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The close icon dismisses without calling the cancel listener, unlike the cancel
            // button below.
            dismiss();
        });

        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }

        et_bind_coach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTel = s.toString().trim();
            }
        });

        tv_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        });

        // No check and no dismiss here: the listener may receive null or an empty string and must
        // close the dialog itself.
        tv_confirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm(mTel);
            }
        });


        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A MATCH_PARENT width with 20 dp of padding on each side of the decor view leaves 20 dp
        // margins; at density 3 that is 60 px per side.
        int padding = CommonUtil.dip2px(mContext, 20.0F);
        dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * A String argument picks this overload over Dialog's setTitle(CharSequence), so it only
     * stores the text for onCreate and returns this for chaining.
     */
    public DialogBindCoach setTitle(String title) {
        mTitle = title;
        return this;
    }

    public DialogBindCoach setOnConfirmListener(onConfirmListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public DialogBindCoach setOnCancelListener(onCancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    public interface onConfirmListener {
        void onConfirm(String tel);
    }

    public interface onCancelListener {
        void onCancel();
    }

}
