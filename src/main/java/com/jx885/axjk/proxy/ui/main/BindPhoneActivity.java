/*
 * Collects a phone number and an SMS code, then binds that phone either to the stored user id or
 * to a user id passed in the intent. The showType extra selects the mode: 1 shows a red must-bind
 * warning, 2 binds the passed userId, and any other value binds the stored id. The send button
 * validates the number and issues the code request; the confirm button validates both fields and
 * issues one of the two bind requests. Each request id is answered in doInBackground and handled
 * in onSuccess or onFailure, which reset the send button, start the resend countdown, or post a
 * DataSynEvent and close.
 */
package com.jx885.axjk.proxy.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request ids that doInBackground, onSuccess and onFailure switch on; they must stay distinct
     * so each result reaches the right branch.
     */
    private final int API_GET_SMSCODE = 18;
    private final int API_BIND_PHONE = 28;
    private final int API_BIND_PHONE_LOGIN = 38;
    private Button btnSend;
    private View progress;
    /**
     * start() passes 0, 1 selects the red warning subtitle, and 2 makes confirm use
     * API_BIND_PHONE_LOGIN with userId instead of the stored id.
     */
    private int showType;// 是否需要提示
    /**
     * Read from the intent only when showType is 2; otherwise it stays null.
     */
    private String userId;

    /**
     * Set when the send button passes validation, or filled from the field at confirm time if
     * still empty; the code request and both bind requests send this value, so once set, later
     * edits to the field are not sent.
     */
    private String phone;
    private EditText etAccount;
    private EditText etSmsCode;
    /**
     * Cleared whenever a code is requested and read from the code field on confirm.
     */
    private String smsCode;

    public static void start() {
        start(0);
    }

    /**
     * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for startActivity to work.
     */
    public static void start(int showType) {
        Intent intent = new Intent(App.getContext(), BindPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", showType);
        App.getContext().startActivity(intent);
    }

    /**
     * Used to bind a given user: showType 2 makes confirm send API_BIND_PHONE_LOGIN with this
     * userId, and the caller applies the fade transition.
     */
    public static void startAndRequest(Activity activity, String userId) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("showType", 2);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so showType is already set if the base
        // onCreate leads to initView, which branches on it.
        setContentView(R.layout.activity_bind_phone);
        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 2) {
            userId = getIntent().getStringExtra("userId");
        }
        super.onCreate(savedInstanceState);
        // Touching outside the window does not close the screen, so the bind step cannot be
        // dismissed that way.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void initView() {
        super.initView();
        TextView tvTitleSub = findViewById(R.id.tv_title_sub);
        etAccount = findViewById(R.id.et_phone);
        etSmsCode = findViewById(R.id.et_smscode);
        btnSend = findViewById(R.id.btn_send);
        Button btnFixed = findViewById(R.id.btn_fixed);
        progress = findViewById(R.id.progress);
        etAccount.setFocusable(true);
        etAccount.requestFocus();
        // setImportantForAutofill exists from API 26; both fields are excluded so the system does
        // not offer saved values for them.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            etAccount.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            etSmsCode.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        if (showType == 1) {
            tvTitleSub.setText("重要提示：为保障用户帐户安全，安行驾考必须使用手机号码登录。\n你尚未绑定手机号码，请先绑定，下次才可以正常登录哟。");
            tvTitleSub.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            tvTitleSub.setText("绑定后可用手机号登录哟！");
            tvTitleSub.setTextColor(getResources().getColor(R.color.text_666));
        }
        btnSend.setOnClickListener(this);
        btnFixed.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here: 11 or more characters highlights the send
                // button. The button stays clickable either way, and the real check is
                // Common.isMobileNO in onClick.
                if (s.length() >= 11) {
                    btnSend.setBackgroundResource(R.drawable.btn_r64_accent);
                    btnSend.setTextColor(getResources().getColor(R.color.white_to_accent));
                } else {
                    btnSend.setBackgroundResource(R.drawable.btn_r64_grey_t33);
                    btnSend.setTextColor(getResources().getColor(R.color.text_hint));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key. The send button keeps its
        // initial label until a code is requested, so any other label (blank while loading,
        // countdown, retry) means a code flow is under way and a confirm dialog is shown;
        // confirming clears the stored SMS-verify phone and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String buttonText = btnSend.getText().toString().trim();
            if (!TextUtils.equals("发送验证码", buttonText)) {
                new PLDialog(this, "你还没有输入短信验证码\n你确定要退出吗？", () -> {
                    DefaultPreferences.cleanSmsVerifyPhone();
                    finish();
                }).show();
                // Returning true consumes the key so the screen stays open until the dialog is
                // confirmed.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object doInBackground(int id, String url) throws HttpException {
        // Each id maps to one network call; API_BIND_PHONE uses the stored user id and
        // API_BIND_PHONE_LOGIN uses the id from the intent.
        if (id == API_GET_SMSCODE) {
            return AxjkAction.getSmsCode(1, phone);
        } else if (id == API_BIND_PHONE) {
            return AxjkAction.bindPhone(DefaultPreferences.getUserIdString(), phone, smsCode);
        } else if (id == API_BIND_PHONE_LOGIN) {
            return AxjkAction.bindPhone(userId, phone, smsCode);
        }
        return super.doInBackground(id, url);
    }

    @Override
    public void onSuccess(int id, Object obj) {
        if (id == API_GET_SMSCODE) {
            progress.setVisibility(View.GONE);
            BaseJavaResponse response = (BaseJavaResponse) obj;
            if (response.isSucc()) {// 验证码发送成功
                // The code was sent: the 30-second countdown keeps the button disabled and shows
                // the seconds left, any earlier code is cleared, and focus moves to the code
                // field.
                myCountDownTimer timer = new myCountDownTimer(30000L, 1000);
                timer.start();
                smsCode = "";
                etSmsCode.setText("");
                etSmsCode.setFocusable(true);
                etSmsCode.requestFocus();
            } else {// 验证码发送失败
                // Undoes the disabled grey state set in onClick so the user can ask again.
                btnSend.setEnabled(true);
                btnSend.setText("重新获取");
                btnSend.setBackgroundResource(R.drawable.btn_r64_accent);
                btnSend.setTextColor(getResources().getColor(R.color.white_to_accent));
                UtilToast.showErr(response.getMsg());
            }

        } else if (id == API_BIND_PHONE) {
            PLDialogLoad.dismiss(mContext);
            GetUserInfoResponse response = (GetUserInfoResponse) obj;
            if (response.isSucc()) {
                // A successful response still counts as a failure unless it carries a non-empty
                // phone; on success the phone is saved locally and event 1005 with the phone is
                // posted before closing.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getPhone())) {
                    UserPreferences.setPhone(response.getData().getPhone());
                    UtilToast.showSucc("绑定成功");
                    EventBus.getDefault().post(new DataSynEvent(1005, response.getData().getPhone()));
                    finish();
                } else {
                    UtilToast.showAlert("绑定失败");
                }
            } else {
                UtilToast.show(response.getMsg());
            }
        } else if (id == API_BIND_PHONE_LOGIN) {
            PLDialogLoad.dismiss(mContext);
            GetUserInfoResponse response = (GetUserInfoResponse) obj;
            if (response.isSucc()) {
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getPhone())) {
                    // This mode posts the whole user data with BIND_PHONE_SUCC_AND_LOGIN and saves
                    // no phone here.
                    EventBus.getDefault().post(new DataSynEvent(DataSynEvent.BIND_PHONE_SUCC_AND_LOGIN, response.getData()));
                    finish();
                } else {
                    UtilToast.showAlert("绑定失败");
                }
            } else {
                UtilToast.show(response.getMsg());
            }
        }
        super.onSuccess(id, obj);
    }

    @Override
    public void onFailure(int id, int errCode, Object errMsg) {
        // When the code request fails, the send button is restored for a retry; bind failures only
        // dismiss the loading dialog and leave both fields as typed.
        if (id == API_GET_SMSCODE) {
            progress.setVisibility(View.GONE);
            btnSend.setEnabled(true);
            btnSend.setText("重新获取");
            btnSend.setBackgroundResource(R.drawable.btn_r64_accent);
            btnSend.setTextColor(getResources().getColor(R.color.white_to_accent));
        } else if (id == API_BIND_PHONE || id == API_BIND_PHONE_LOGIN) {
            PLDialogLoad.dismiss(mContext);
        }
        super.onFailure(id, errCode, errMsg);
    }

    /**
     * 倒计时类
     */
    public class myCountDownTimer extends CountDownTimer {
        myCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnSend.setEnabled(true);
            btnSend.setText("重新获取");
            btnSend.setBackgroundResource(R.drawable.btn_r64_accent);
            btnSend.setTextColor(getResources().getColor(R.color.white_to_accent));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnSend.setEnabled(false);
            // Integer division drops the fraction, for example 29500 ms left shows 29.
            btnSend.setText("请等候(" + millisUntilFinished / 1000 + ")");
            btnSend.setBackgroundResource(R.drawable.btn_r64_grey_t33);
            btnSend.setTextColor(getResources().getColor(R.color.text_hint));
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics tracker before handling it.
        Tracker.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_close) {
            // Closing clears the stored SMS-verify phone, the same as confirming the back dialog.
            DefaultPreferences.cleanSmsVerifyPhone();
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (viewId == R.id.btn_send) {
            phone = etAccount.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Common.shakeView(etAccount);
                UtilToast.showAlert("请输入手机号码");
                return;
            }
            if (!Common.isMobileNO(phone)) {
                Common.shakeView(etAccount);
                UtilToast.showAlert("无效的手机号码");
                return;
            }
            // 测试阶段，固定手机号码不调用接口，跳过验证码
            int serverType = DefaultPreferences.getServerType();
            // For these numbers, or for server types 2 and 3, no request is made; the 60-second
            // local countdown runs and the code field is reset as after a real send.
            if (phone.startsWith("1390000000") || serverType == 2 || serverType == 3) {
                myCountDownTimer timer = new myCountDownTimer(60000L, 1000);
                timer.start();
                smsCode = "";
                etSmsCode.setText("");
                etSmsCode.setFocusable(true);
                etSmsCode.requestFocus();
                return;
            }
            // The spinner replaces the button text and the button stays disabled until onSuccess
            // or onFailure restores it, so a second code request cannot start while one is
            // pending.
            progress.setVisibility(View.VISIBLE);
            btnSend.setEnabled(false);
            btnSend.setText("");
            btnSend.setBackgroundResource(R.drawable.btn_r64_grey_t33);
            btnSend.setTextColor(getResources().getColor(R.color.text_hint));
            request(API_GET_SMSCODE);
        } else if (viewId == R.id.btn_fixed) {
            // The field is validated again because it can be edited after the code was sent.
            if (TextUtils.isEmpty(etAccount.getText().toString())) {
                Common.shakeView(etAccount);
                UtilToast.showAlert("请输入手机号码");
                return;
            }
            if (!Common.isMobileNO(etAccount.getText().toString())) {
                Common.shakeView(etAccount);
                UtilToast.showAlert("无效的手机号码");
                return;
            }
            smsCode = etSmsCode.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                UtilToast.showAlert("请输入短信验证码");
                return;
            }
            // Only codes longer than 6 characters are rejected; shorter non-empty input is sent as
            // is.
            if (smsCode.length() > 6) {
                UtilToast.showAlert("无效的短信验证码");
                return;
            }
            // phone is still empty if send was never tapped; the current field value is then used.
            if (TextUtils.isEmpty(phone)) {
                phone = etAccount.getText().toString();
            }
            // The loading dialog is dismissed in onSuccess or onFailure for both bind ids.
            PLDialogLoad.show(mContext);
            if (showType == 2) {
                request(API_BIND_PHONE_LOGIN);
            } else {
                request(API_BIND_PHONE);
            }
        }
    }
}
