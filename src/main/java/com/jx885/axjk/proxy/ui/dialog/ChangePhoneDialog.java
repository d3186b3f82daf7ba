/*
 * Lets the user replace the bound phone number. It shows the current number from UserPreferences,
 * requests an SMS code for a new number, then submits the number and code to the server. While a
 * number is typed, the send button's colours follow its length. After a code is sent, a 30-second
 * CountDownTimer disables the button and shows the seconds left. Views and listeners are wired in
 * the constructor, while onCreate only sizes the window. Cancel and a successful change both
 * dismiss the dialog and report through DialogInter, and a success also passes the new number.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivik.utils.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;

public class ChangePhoneDialog extends Dialog {

    private View mDialogView;
    private TextView tv_old_phone, tv_cancel, tv_confirm;
    private EditText et_phone, et_smscode;
    private Button btn_send;
    private RelativeLayout progress;

    /**
     * Optional listener; while it is null, cancel and a successful change are not reported to
     * anyone.
     */
    DialogInter dialogInter;
    /**
     * Hold the values last read by the confirm button, which changeBind receives as arguments.
     */
    private String nowPhone, smsCode;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For a 1080 px wide display this gives (int) 864.0 = 864 px; the height stays whatever
        // the window attributes already held.
        p.width = (int) (d.getWidth() * 0.8F); // 宽度设置为屏幕的0.8
        this.getWindow().setAttributes(p); // 设置生效
    }

    public ChangePhoneDialog(Context context) {
        super(context, R.style.dialog_tran);
        setCustomDialog(context);
    }

    private void setCustomDialog(Context context) {

        this.context = context;

        // Inflating here rather than in onCreate means every view field below exists as soon as
        // the constructor returns, and all listeners close over these fields.
        mDialogView = View.inflate(context, R.layout.dialog_change_phone, null);
        tv_old_phone = mDialogView.findViewById(R.id.tv_old_phone);
        tv_cancel = mDialogView.findViewById(R.id.tv_cancel);
        tv_confirm = mDialogView.findViewById(R.id.tv_confirm);
        et_phone = mDialogView.findViewById(R.id.et_phone);
        et_smscode = mDialogView.findViewById(R.id.et_smscode);
        btn_send = mDialogView.findViewById(R.id.btn_send);
        progress = mDialogView.findViewById(R.id.progress);

        setContentView(mDialogView);

        tv_old_phone.setText("当前绑定手机号码：" + UserPreferences.getPhone());
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 11 or more characters only the background and text colour change; setEnabled
                // is not called, so a short number is rejected by the checks in the send click
                // handler instead.
                if (s.length() >= 11) {
                    btn_send.setBackgroundResource(R.drawable.btn_r64_accent);
                    btn_send.setTextColor(context.getResources().getColor(R.color.white_to_accent));
                } else {
                    btn_send.setBackgroundResource(R.drawable.btn_r64_grey_t33);
                    btn_send.setTextColor(context.getResources().getColor(R.color.text_hint));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_send.setOnClickListener(v -> {
            Tracker.onClick(v);
            String phone = et_phone.getText().toString();
            // Checks run in order: empty first, then Common.isMobileNO, and the first failure
            // shows an alert and stops before any request.
            if (TextUtils.isEmpty(phone)) {
                UtilToast.showAlert("请输入手机号码");
                return;
            }
            if (!Common.isMobileNO(phone)) {
                UtilToast.showAlert("无效的手机号码");
                return;
            }
            sendCode(et_phone.getText().toString());
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The dialog is dismissed before the listener is told, so the listener runs after
                // the dialog has closed.
                dismiss();
                if (dialogInter != null) {
                    dialogInter.cancel();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);

                nowPhone = et_phone.getText().toString();
                if (TextUtils.isEmpty(nowPhone)) {
                    UtilToast.showAlert("请输入手机号码");
                    return;
                }
                if (!Common.isMobileNO(nowPhone)) {
                    UtilToast.showAlert("无效的手机号码");
                    return;
                }

                // The code must be non-empty and at most 6 characters, so a 4-character code
                // passes here and is left for the server to judge.
                smsCode = et_smscode.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    UtilToast.showAlert("请输入短信验证码");
                    return;
                }
                if (smsCode.length() > 6) {
                    UtilToast.showAlert("无效的短信验证码");
                    return;
                }

                changeBind(nowPhone, smsCode);
            }
        });

    }

    public void setDialogInter(DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }

    private void sendCode(String phone) {
        HttpRequest.getInstance().httpSendCode(phone, 4, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                // On failure the button is re-enabled and restyled with the retry label right
                // away, so the user can ask again without waiting for a countdown.
                progress.setVisibility(View.GONE);
                btn_send.setEnabled(true);
                btn_send.setText("重新获取");
                btn_send.setBackgroundResource(R.drawable.btn_r64_accent);
                btn_send.setTextColor(context.getResources().getColor(R.color.white_to_accent));
            }

            @Override
            public void onSuccess(String response) {
                progress.setVisibility(View.GONE);
                // 30000 ms in total with a 1000 ms interval, so the label counts down about once
                // per second until onFinish restores the button.
                myCountDownTimer mc = new myCountDownTimer(30000, 1000);
                mc.start();
                // Clears any earlier code and moves focus to the code field so the new code can be
                // typed at once.
                et_smscode.setText("");
                et_smscode.setFocusable(true);
                et_smscode.requestFocus();
            }
        });
    }

    private void changeBind(String phone, String code) {

        // The loading dialog is closed in both callbacks, so it never outlives the request.
        PLDialogLoad.show(context);
        HttpRequest.getInstance().httpPhoneChange(phone, code, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                // On error only the loader closes; this dialog stays open with the entered values
                // and shows no message.
                PLDialogLoad.dismiss(context);
            }

            @Override
            public void onSuccess(String response) {
                PLDialogLoad.dismiss(context);
                ToastUtils.makeToast("手机号码更换成功");
                // The new number is reported before dismiss, so the listener still sees the dialog
                // open.
                if (dialogInter != null) {
                    dialogInter.callback(phone);
                }
                dismiss();
            }
        });
    }

    /**
     * A non-static inner class, so it can reach btn_send and context of the enclosing dialog.
     */
    public class myCountDownTimer extends CountDownTimer {

        myCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_send.setEnabled(true);
            btn_send.setText("重新获取");
            btn_send.setBackgroundResource(R.drawable.btn_r64_accent);
            btn_send.setTextColor(context.getResources().getColor(R.color.white_to_accent));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_send.setEnabled(false);
            // Integer division truncates, so 12,700 ms left shows 12 seconds.
            btn_send.setText("请等候(" + (millisUntilFinished / 1000) + ")");
            btn_send.setBackgroundResource(R.drawable.btn_r64_grey_t33);
            btn_send.setTextColor(context.getResources().getColor(R.color.text_hint));
        }
    }

    /**
     * cancel fires after the cancel button closes the dialog; callback receives the new number
     * after the server accepts the change.
     */
    public interface DialogInter {
        void cancel();

        void callback(String tel);
    }
}
