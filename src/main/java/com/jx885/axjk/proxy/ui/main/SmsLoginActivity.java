/*
 * Drives a phone-number login screen. The user enters a number, requests an SMS code, ticks the
 * agreement box and submits. Submitting goes to a plain code-login request, or to a WeChat
 * phone-binding request once a WeChat login result has arrived through onNewIntent. Shared fields
 * carry the flow between callbacks: _param_phone and _param_sms_code hold the inputs, wxUser and
 * weChatLoginBean hold the WeChat result, and type picks the submit path. The agreement state
 * lives in the submit button's alpha (0.5 means not agreed), and a countdown timer drives the
 * resend button.
 */
package com.jx885.axjk.proxy.ui.main;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivik.utils.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.http.response.WeChatLogonResponse;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.model.CommonVo;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogKF;
import com.jx885.axjk.proxy.ui.dialog.DialogLoginWx;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 短信登录
 */

public class SmsLoginActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Action ids handed to request() and matched by equality in doInBackground and onSuccess, so
     * they must stay distinct from each other and from _QUERY_USER_INFO.
     */
    private final int API_GET_SMS_CODE = 18, API_LOGIN_SMS_CODE = 28, API_LOGIN_SEND_USER_INFO = 38;

    /**
     * Values of the type field, taken from the WeChat login response in onNewIntent; the default
     * 0, before any WeChat result, makes the submit button use the plain SMS login.
     */
    private static final int NEW_WX_USER = 1;
    private static final int OLD_WX_USER = 2;
    private static final int REGIS_NOT_LOGIN_WX_USER=3;
    /**
     * Action id for refreshing the user info, run through doInBackground with queryUserInfo.
     */
    private static final int _QUERY_USER_INFO = 10;
    private EditText etAccount, etSmsCode;
    private Button btnSend,btnFixed;
    private View progress;
    private ImageView img_check_protocol;
    private TextView tv_title;
    private LinearLayout layout_protocol;
    private ImageButton img_btn_wechat;
    /**
     * Set only in onNewIntent; weChatLoginByVerifyCode reads its openid, nickname, portrait and
     * unionid, so that path needs a WeChat result to have arrived first.
     */
    private BeanWXUser wxUser;
    private CommonVo.WeChatLogonBean weChatLogonBean;
    /**
     * Parsed from the "body" extra in onNewIntent; its type fills the type field, and its userId
     * is used when rebinding a phone for type REGIS_NOT_LOGIN_WX_USER.
     */
    private CommonVo.WeChatLoginBean weChatLoginBean;
    /**
     * Cleared each time a new countdown starts, so a code typed for an earlier send is not reused;
     * filled from the input field on submit.
     */
    private String _param_sms_code;
    private int type;

    /**
     * Starts the screen from the application context rather than an activity, which Android only
     * allows with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startSmsLogin() {
        Intent intent = new Intent(App.getContext(), SmsLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_sms);
        super.onCreate(savedInstanceState);
        Common.setStatusBarMode(getWindow(), null); // 沉浸式顶部状态栏
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        etAccount = findViewById(R.id.et_phone);
        etSmsCode = findViewById(R.id.et_smscode);
        btnSend = findViewById(R.id.btn_send);
        btnFixed =  findViewById(R.id.btn_fixed);
        progress = findViewById(R.id.progress);
        img_check_protocol = findViewById(R.id.img_check_protocol);
        tv_title = findViewById(R.id.tv_title);
        layout_protocol = findViewById(R.id.layout_protocol);
        img_btn_wechat = findViewById(R.id.img_btn_wechat);
        findViewById(R.id.layout_protocol).setOnClickListener(this);
        findViewById(R.id.img_check_protocol).setOnClickListener(this);
        findViewById(R.id.btn_protocol).setOnClickListener(this);
        findViewById(R.id.btn_private).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        img_btn_wechat.setOnClickListener(this);

        etAccount.setFocusable(true);
        etAccount.requestFocus();

        // setImportantForAutofill exists only from API 26 (O), hence the version guard; both
        // fields are excluded from autofill together with their descendants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            etAccount.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            etSmsCode.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Restores the agreement checkbox from the stored login-rule flag, which also sets the
        // submit button's alpha that onClick checks later.
        if(!StaticParamPreferences.isIsCheckLoginRule()){
            protocolUnAgree();
        }else{
            protocolAgree();
        }

        // 获取验证码
        btnSend.setOnClickListener(this);
        btnFixed.setOnClickListener(this);
        findViewById(R.id.btn_kf).setOnClickListener(this);

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the look of the send button changes here; validity is checked on click. For
                // example, 10 digits keep it grey and 11 or more turn it accent-coloured.
                if(s.length()>=11){
                    btnSend.setBackgroundResource(R.drawable.btn_r64_accent);
                    btnSend.setTextColor(getResources().getColor(R.color.white_to_accent));
                }else{
                    btnSend.setBackgroundResource(R.drawable.btn_r64_grey_t33);
                    btnSend.setTextColor(getResources().getColor(R.color.text_hint));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A pending verification phone from an earlier send is refilled here, and a shorter
        // 10-second cooldown starts instead of the 30 seconds used after a real send.
        if (DefaultPreferences.isNeedJumpToSmsVerify()) {
            etAccount.setText(DefaultPreferences.getSmsVerifyPhone());
            //开启倒计时
            new myCountDownTimer(10*1000, 1000).start();
            _param_sms_code = "";
            etSmsCode.setText("");
            etSmsCode.setFocusable(true);
            etSmsCode.requestFocus();
        }
    }

    //协议未同意
    private void protocolUnAgree(){
        // The 0.5 alpha doubles as the "not agreed" flag, compared exactly in onClick.
        img_check_protocol.setImageResource(R.mipmap.ic_protocol_check_un);
        btnFixed.setAlpha(0.5f);
    }

    //协议已同意
    private void protocolAgree(){
        // Full alpha marks the agreement as accepted, which lets the submit and WeChat buttons
        // proceed.
        img_check_protocol.setImageResource(R.mipmap.ic_protocol_check);
        btnFixed.setAlpha(1f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts, not auto-repeats. Once a code has been requested, the
        // button no longer reads 发送验证码: it shows the countdown, 重新获取, or an empty label while a
        // send is in flight. In that state the user is asked to confirm, and confirming clears the
        // pending phone before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!TextUtils.equals("发送验证码",btnSend.getText().toString().trim())) {
                new PLDialog(this, "你还没有输入短信验证码\n你确定要退出吗？", ()-> {
                    DefaultPreferences.cleanSmsVerifyPhone();
                    finish();
                }).show();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object doInBackground(int action, String actionParams) throws HttpException {
        if (action == API_GET_SMS_CODE) {
            return AxjkAction.getSmsCode(3, _param_phone);
        } else if (action == API_LOGIN_SMS_CODE) {
            return AxjkAction.loginByPhone(_param_phone, _param_sms_code);
        } else if (action == API_LOGIN_SEND_USER_INFO) {
            return AxjkAction.sendUserLoginInfo(0);
        }else if (action == _QUERY_USER_INFO) { // 刷新一下用户信息
            return AxjkAction.queryUserInfo(this, true);
        }
        return super.doInBackground(action, actionParams);
    }

    @Override
    public void onSuccess(final int action, Object resultObj) {
        if (action == API_GET_SMS_CODE) {
            // The spinner is hidden in both outcomes; on failure the button is re-enabled with the
            // resend label and accent style so the user can retry.
            progress.setVisibility(View.GONE);
            BaseJavaResponse response = (BaseJavaResponse) resultObj;
            if (response.isSucc()) {
                //开启倒计时
                new myCountDownTimer(30*1000, 1000).start();
                _param_sms_code = "";
                etSmsCode.setText("");
                etSmsCode.setFocusable(true);
                etSmsCode.requestFocus();

                // Saving the number marks a verification as pending, which the back-key check and
                // the initView refill rely on.
                DefaultPreferences.setSmsVerifyPhone(etAccount.getText().toString());
            } else {
                btnSend.setEnabled(true);
                btnSend.setText("重新获取");
                btnSend.setBackgroundResource(R.drawable.btn_r64_accent);
                btnSend.setTextColor(getResources().getColor(R.color.white_to_accent));
                UtilToast.showErr(response.getMsg());
            }
        } else if (action == API_LOGIN_SMS_CODE) { // 验证码登录
            // On success the pending phone is cleared first. A null user body stops with an alert
            // before anything is stored; otherwise the user id is saved, the device-info request
            // is fired and the user is stored.
            final GetUserInfoResponse response = (GetUserInfoResponse) resultObj;
            if (response.isSucc()) {
                DefaultPreferences.cleanSmsVerifyPhone();
                PLDialogLoad.dismiss(mContext);
                BeanUserInfo userInfo = response.getData();
                if(userInfo == null){
                    UtilToast.showAlert("登录或注册失败");
                    return;
                }
                DefaultPreferences.setUserIdString(userInfo.getUserId());
                request(API_LOGIN_SEND_USER_INFO);//记录用户登录设备信息

                UserPreferences.setLoginUser(userInfo);

                progress.setVisibility(View.GONE);


                // Event 1002 comes back through onMessageEventPosting, which finishes this screen.
                EventBus.getDefault().post(new DataSynEvent(1002));
            } else {
                // Error code 3 means the account needs a WeChat step. A non-empty phone from the
                // response replaces _param_phone. Then vivo devices without the stored agreement
                // flag get the bind dialog first, and all others go straight to WeChat
                // authorisation.
                if(response.getErrcode() == REGIS_NOT_LOGIN_WX_USER){
                    if(response.getData() != null){
                        if(!TextUtils.isEmpty(response.getData().getPhone())){
                            _param_phone = response.getData().getPhone();
                        }
                    }
                    boolean isCheckLoginRule = StaticParamPreferences.isIsCheckLoginRule();
                    if("vivo".equals(Build.MANUFACTURER)  &&  !isCheckLoginRule){
                        PLDialogLoad.dismiss(mContext);
                        bindWxDialog();
                    }else{
                        getWeixinAuth();
                    }
                }else if (action == _QUERY_USER_INFO) {
                    if (resultObj != null && response.isSucc() && response.getData()!=null) {
                        UserPreferences.setLoginUser(response.getData());
                        loginSuccAndJumpAgent(response.getData(), response.isRegister());
                        NLog.e("res2=", response.toString());
                    }
                }else {
                    // Any other failure just closes the loading dialog and shows the server
                    // message.
                    PLDialogLoad.dismiss(mContext);
                    UtilToast.show(response.getMsg());
                }
            }
        }
        // The base handler runs for every action, including those handled above.
        super.onSuccess(action, resultObj);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_kf) {
            new DialogKF(this, true).show();

        } else if (id == R.id.btn_send) {
            // The number is stored before validation, so _param_phone keeps the typed text even
            // when the checks below reject it.
            _param_phone = etAccount.getText().toString();
            if (TextUtils.isEmpty(_param_phone)) {
                Common.shakeView(etAccount);
                UtilToast.showAlert("请输入手机号码");
                return;
            }
            if (!Common.isMobileNO(_param_phone)) {
                Common.shakeView(etAccount);
                UtilToast.showAlert("无效的手机号码");
                return;
            }

            int serverType = DefaultPreferences.getServerType();
            // 测试号码或测试服务器不发送短信
            if(_param_phone.startsWith("1390000000") || serverType == 2 || serverType == 3){
                //开启倒计时
                new myCountDownTimer(10*1000, 1000).start();
                _param_sms_code = "";
                etSmsCode.setText("");
                etSmsCode.setFocusable(true);
                etSmsCode.requestFocus();
                DefaultPreferences.setSmsVerifyPhone(_param_phone);

            }else{
                // For a real send the label is emptied and the spinner shown while the button is
                // disabled; the sendCode callbacks restore it.
                progress.setVisibility(View.VISIBLE);
                btnSend.setEnabled(false);
                btnSend.setText("");
                btnSend.setBackgroundResource(R.drawable.btn_r64_grey_t33);
                btnSend.setTextColor(getResources().getColor(R.color.text_hint));
                sendCode(_param_phone, 3);
            }

        } else if (id == R.id.btn_fixed) {
            // The alpha set by protocolUnAgree is 0.5f, which is exactly representable, so this
            // equality with 0.5 holds whenever the box is unticked.
            if(btnFixed.getAlpha() == 0.5){
                UtilToast.showAlert("请勾选同意用户协议和隐私政策");
                return;
            }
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
            // The assignment inside the test stores the typed code. Only codes longer than 6
            // characters are rejected, so "1234" passes.
            if (TextUtils.isEmpty(_param_sms_code = etSmsCode.getText().toString())) {
                UtilToast.showAlert("请输入短信验证码");
                return;
            }
            if (_param_sms_code.length() > 6) {
                UtilToast.showAlert("无效的短信验证码");
                return;
            }
            // A number already set by the send step or by a server response is kept, and the field
            // is read only when _param_phone is empty; if the field was edited after sending, the
            // earlier number is submitted.
            if (TextUtils.isEmpty(_param_phone)) {
                _param_phone = etAccount.getText().toString();
            }
            PLDialogLoad.show(mContext);

            // Types 1, 2 and 3 submit through the WeChat phone-binding call; type 0 uses the plain
            // code login.
            if(type==NEW_WX_USER || type==OLD_WX_USER){
                btnFixed.setAlpha(1f);
                //微信-绑定手机号
                weChatLoginByVerifyCode(_param_phone,_param_sms_code);
            }else if(type==REGIS_NOT_LOGIN_WX_USER){
                btnFixed.setAlpha(1f);
                weChatLoginByVerifyCode(_param_phone,_param_sms_code);
            }else{
                //正常手机号登录
                login(_param_phone,_param_sms_code);
            }

        }else if(id == R.id.layout_protocol){
            // Clicking the row or the checkbox flips the agreement by reading the current alpha;
            // the choice is not written back to preferences here.
            if(btnFixed.getAlpha() == 0.5){
                protocolAgree();
            }else{
                protocolUnAgree();
            }

        }else if(id == R.id.img_check_protocol){
            if(btnFixed.getAlpha() == 0.5){
                protocolAgree();
            }else{
                protocolUnAgree();
            }
        } else if (id == R.id.btn_protocol) {
            // Both documents load from the base OSS path with a fixed relative page.
            WebActivity.start(this, BaseAction.getOSSPath() + "axjk/html/protocol/index.html");

        } else if (id == R.id.btn_private) {
            WebActivity.start(this, BaseAction.getOSSPath() + "axjk/html/privacy/privacy.html");

        } else if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.img_btn_wechat) {
            // The loading dialog is shown before the agreement check and closed again if the box
            // is unticked; openWx shows it once more before authorising.
            PLDialogLoad.show(mContext);

            if(btnFixed.getAlpha() == 0.5){
                UtilToast.showAlert("请勾选同意用户协议和隐私政策");
                PLDialogLoad.dismiss(mContext);
                return;
            }
            openWx();//调微信授权登录
        }
    }


    /**
     * Finishes on event 1002, which the SMS login success branch posts.
     */
    @Override
    public void onMessageEventPosting(BaseDataSynEvent dataSynEvent) {
        super.onMessageEventPosting(dataSynEvent);
        if (dataSynEvent.getEventId() == 1002) {
            finish();
        }
    }

    /**
     * Confirming the dialog starts WeChat authorisation; cancelling leaves the screen as it is,
     * and callers have already closed the loading dialog.
     */
    private void bindWxDialog() {
        DialogLoginWx mDialog = new DialogLoginWx(mContext);
        mDialog.setDialogInter(new DialogLoginWx.DialogInter() {
            @Override
            public void callback(String complete) {
                getWeixinAuth();
            }

            @Override
            public void cancel() {

            }
        });
        mDialog.show();
    }

    /**
     * Drives the resend button. Each tick shows the remaining whole seconds, truncated: 2999 ms
     * left shows (2). On finish the button is enabled again with the resend label.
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
            btnSend.setText("请等候" + "(" + millisUntilFinished / 1000 + ")");
            btnSend.setBackgroundResource(R.drawable.btn_r64_grey_t33);
            btnSend.setTextColor(getResources().getColor(R.color.text_hint));
        }
    }

    //获取短信验证码
    private void sendCode(String phone, int taskType) {
        // Sends the code with task type 3, the same value doInBackground uses. Errors restore the
        // resend button and show the message; success starts the 30-second countdown, clears the
        // old code and records the number as pending.
        HttpRequest.getInstance().httpSendCode(phone, taskType, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                progress.setVisibility(View.GONE);
                btnSend.setEnabled(true);
                btnSend.setText("重新获取");
                btnSend.setBackgroundResource(R.drawable.btn_r64_accent);
                btnSend.setTextColor(getResources().getColor(R.color.white_to_accent));
                UtilToast.showErr(msg);
            }

            @Override
            public void onSuccess(String response) {
                progress.setVisibility(View.GONE);
                //开启倒计时
                new myCountDownTimer(30*1000, 1000).start();
                _param_sms_code = "";
                etSmsCode.setText("");
                etSmsCode.setFocusable(true);
                etSmsCode.requestFocus();
                DefaultPreferences.setSmsVerifyPhone(etAccount.getText().toString());
            }
        });
    }

    //微信-更换绑定手机号保存用户信息
    private void updatePhoneByWeChat(String userId,String phone) {
        // A response that parses to null is treated as the number already being bound: the user is
        // told to log in with it and the screen closes. Otherwise the returned token and user id
        // are saved and the profile is loaded.
        HttpRequest.getInstance().updatePhoneByWeChat(userId,phone, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                NLog.e("更换绑定手机异常=", msg);
                PLDialogLoad.dismiss(SmsLoginActivity.this);
                ToastUtils.makeToast("绑定手机异常:" + msg);
            }

            @Override
            public void onSuccess(String res) {
                WeChatLogonResponse response= (WeChatLogonResponse) AppHelper.httpRequestForWx(res,WeChatLogonResponse.class);
                if(response==null){
                    PLDialogLoad.dismiss(SmsLoginActivity.this);
                    ToastUtils.makeToast("该手机号已被绑定，请直接用该手机号登录");
                    finish();
                    return;
                }
                saveTokenAndUserIdToLocal(response.getToken(),response.getUserId());
                getUserInfo();
            }
        });
    }

    //调用微信-绑定手机验证短信
    private void weChatLoginByVerifyCode(String phone,String verifyCode) {
        // Verifies the code for a WeChat binding and then builds a logon request from wxUser and
        // _param_phone. Code 1000 with a true data flag moves on by type: NEW_WX_USER registers
        // through httpWeChatLogon, and REGIS_NOT_LOGIN_WX_USER rebinds the phone on the user id
        // from weChatLoginBean. Any other combination, type OLD_WX_USER included, ends in the
        // bind-failure alert.
        HttpRequest.getInstance().weChatLoginByVerifyCode(phone,verifyCode, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                PLDialogLoad.dismiss(mContext);
                ToastUtils.makeToast("微信绑定手机验证短信错误:" + msg);
            }

            @Override
            public void onSuccess(final String res) {
                try {
                    CommonVo.BaseData baseData = com.selvivik.utils.JsonUtils.fromJson(res, CommonVo.BaseData.class);
                    int code = baseData.getCode();
                    weChatLogonBean = new CommonVo.WeChatLogonBean(wxUser.getOpenid(),wxUser.getNickname(),wxUser.getPortraitUri(),wxUser.getUnionid(),_param_phone,"");
                    if(code==1000&&baseData.isData()&&type==NEW_WX_USER) {
                         HttpRequest.getInstance().httpWeChatLogon(weChatLogonBean, new ApiInter.OnRequestListener() {
                            @Override
                            public void onError(String msg) {
                                NLog.e("校验验证码异常=", msg);
                                PLDialogLoad.dismiss(SmsLoginActivity.this);
                                ToastUtils.makeToast("校验验证码异常:" + msg);
                            }

                            @Override
                            public void onSuccess(String res) {
                                // Only code 1000 is parsed into a token and user id; other codes
                                // show the raw response text.
                                int code = AppHelper.httpRequestCode(res);
                                if (code == 1000) {
                                    WeChatLogonResponse response = AppHelper.httpRequest(res, WeChatLogonResponse.class);
                                    saveTokenAndUserIdToLocal(response.getToken(), response.getUserId());
                                    getUserInfo();
                                } else {
                                    ToastUtils.makeToast(res);
                                }
                            }
                        });
                    }else if(code==1000&&baseData.isData()&&type==REGIS_NOT_LOGIN_WX_USER){
                        updatePhoneByWeChat(weChatLoginBean.getUserId(),_param_phone);

                    }else{
                        PLDialogLoad.dismiss(mContext);
                        UtilToast.showAlert("绑定手机失败");
                    }
                } catch (Exception e) {
                    NLog.e("微信登录绑定手机异常:", e.getMessage());
                }
            }
        });
    }

    //普通验证码登录
    private void login(String phone, String verifyCode) {
        // An error message equal to "2002" routes to WeChat just like error code 3 in onSuccess,
        // with the same vivo and agreement check; other error messages only close the loading
        // dialog. On success, a parsed user goes to loginSuccAndJumpAgent with the flag true.
        HttpRequest.getInstance().httpCodeLogin(phone,verifyCode, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                PLDialogLoad.dismiss(mContext);
                if("2002".equals(msg)){
                    boolean isCheckLoginRule = StaticParamPreferences.isIsCheckLoginRule();
                    if("vivo".equals(Build.MANUFACTURER)  &&  !isCheckLoginRule){
                        bindWxDialog();
                    }else{
                        getWeixinAuth();
                    }
                }
            }

            @Override
            public void onSuccess(String res) {
                PLDialogLoad.dismiss(mContext);
                NLog.e("login=", res);
                UserDto userDto=com.selvivik.utils.JsonUtils.fromJson(res,UserDto.class);
                if (userDto != null&&userDto.getUser()!=null) {
                    loginSuccAndJumpAgent(userDto.getUser(),true);
                } else {
                    UtilToast.showAlert("登录或注册失败");
                }

            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLDialogLoad.show(mContext);

        String body = intent.getStringExtra("body");
        wxUser = (BeanWXUser) intent.getSerializableExtra("BeanWXUser");
        weChatLoginBean = AppHelper.httpRequest(body,CommonVo.WeChatLoginBean.class);
        type=weChatLoginBean.getType();
        loginByWx(type,weChatLoginBean);
    }


    /**
     * 微信登录
     */
    private void loginByWx(int type,CommonVo.WeChatLoginBean weChatLoginBean) {
        // Types 1 and 3 turn the screen into a bind-phone form, hiding the agreement row and the
        // WeChat button. Type 2 already has a token, so it saves it and loads the profile
        // directly. Other values change nothing.
        switch (type){
            case NEW_WX_USER://1.注册未绑定手机的用户：跳到绑定手机页面
                PLDialogLoad.dismiss(mContext);
                tv_title.setText("为了账号安全，请绑定手机号");
                tv_title.setTextSize(18);
                layout_protocol.setVisibility(View.GONE);
                img_btn_wechat.setVisibility(View.GONE);
                break;
            case OLD_WX_USER://2.之前登录过的用户：直接获取登录用户的信息
                saveTokenAndUserIdToLocal(weChatLoginBean.getToken(),weChatLoginBean.getUserId());
                getUserInfo();
                break;
            case REGIS_NOT_LOGIN_WX_USER://3.注册未登录的用户：绑定手机号，再去验证验证码
                PLDialogLoad.dismiss(mContext);
                tv_title.setText("为了账号安全，请绑定手机号");
                tv_title.setTextSize(18);
                layout_protocol.setVisibility(View.GONE);
                img_btn_wechat.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the token to both DefaultPreferences and MMKV under key_sp_authorization, and stores
     * the user id. Every caller runs it right before getUserInfo.
     */
    private void saveTokenAndUserIdToLocal(String token, String userId) {
        DefaultPreferences.setToken(token);
        MmkvUtil.getMMKV().encode("key_sp_authorization", token);
        DefaultPreferences.setUserIdString(userId);
    }

    /**
     * Loads the profile. Code 1000 stores it and calls loginSuccAndJumpAgent with the flag false;
     * other codes are ignored. Request errors show a toast, and parse exceptions are only logged.
     */
    private void getUserInfo() {
        HttpRequest.getInstance().httpGetUserInfo(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                NLog.e("获取用户数据异常=", msg);
                ToastUtils.makeToast("获取用户数据异常:" + msg);
            }

            @Override
            public void onSuccess(String res) {
                try {
                    int code = AppHelper.httpRequestCode(res);
                    if (code == 1000) {
                        BeanUserInfo userInfo = AppHelper.httpRequest(res, BeanUserInfo.class);
                        UserPreferences.setLoginUser(userInfo);
                        loginSuccAndJumpAgent(userInfo,false);
                    }
                } catch (Exception e) {
                    NLog.e("获取用户信息异常=", e.getMessage());
                }
            }
        });

    }

    /**
     * Shows the loading dialog and then hands over to the base class's getWeixinAuth with true.
     */
    public void openWx() {
        PLDialogLoad.show(this);
        getWeixinAuth(true);
    }
}
