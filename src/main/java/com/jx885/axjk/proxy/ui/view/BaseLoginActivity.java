/*
 * Drives app login for subclasses through two routes, phone-number one-key auth via
 * PhoneNumberAuthHelper and Weixin authorization, and makes server calls through BaseActivity's
 * request, doInBackground, onSuccess and onFailure action-code scheme. startLogin sets a
 * preference flag and opens the auth page. A token from the page goes to oneKeyLogin, while SDK
 * failures go through MyHandler, which may fall back to SMS login. An account that needs Weixin
 * (server code 2002 or errcode 3) stores the returned phone and starts Weixin authorization, whose
 * result logs in through loginWxPhone. The success paths end in loginSuccAndJumpAgent, and the
 * public _param_* fields carry values between these steps, so each must be set before the request
 * that reads it.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.controller.SendApiController;
import com.jx885.axjk.proxy.controller.WeixinBindController;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.axjk.proxy.http.response.AxjkApplyProxyResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.model.bodydto.UserDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogLoginWx;
import com.jx885.axjk.proxy.ui.main.BindPhoneActivity;
import com.jx885.axjk.proxy.ui.main.OpenVipActivity;
import com.jx885.axjk.proxy.ui.main.SmsLoginActivity;
import com.jx885.library.BaseApp;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.AliLogUtils;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录相关统一处理
 */
public class BaseLoginActivity extends BaseActivity {
    private final String TAG = BaseLoginActivity.class.getSimpleName();


    /**
     * Action codes passed to request(); doInBackground and the result callbacks branch on them, so
     * each value must stay distinct.
     */
    private final int API_LOGIN_TOKEN = 48;//登录--通过token登录
    private final int API_LOGIN_WX = 58;//微信登录获取用户信息
    public final int API_LOGIN_WX_PHONE = 68;//微信上传手机号登录
    private final int API_BIND_PHONE_TOKEN = 78;//绑定手机--通过token绑定
    private final int API_QUERY_COACH_IN_DB = 88;//从DB中查询所在教练群
    private final int API_APPLY_PROXY = 98;//申请学员入驻
    private final int API_SEND_INFO = 108;//上报登录信息

    /**
     * Read by doInBackground for API_LOGIN_WX and API_LOGIN_WX_PHONE, and by loginWxPhone, so it
     * must hold the authorized user before those run.
     */
    public BeanWXUser _param_wx_user;
    public String _param_phone;
    private static final String ALI_AUTH = "aliAuth";

    /**
     * Built during field initialization on the activity's thread, so messages sent from SDK
     * callbacks on other threads are handled on that thread's looper.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;
    public String _param_token;
    public String _param_user_id;
    public View view_progress;


    public static final String BEAN_WX_USER ="BeanWXUser";
    public static final String WX_LOGIN_RESPONSE_BODY ="body";

    /**
     * Uses the application context from BaseApp, so it works without an activity instance.
     */
    public static void gotoPay() {
        OpenVipActivity.start(BaseApp.getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the listener and auth helper before any aliAuthLogin call, which assumes
        // mAlicomAuthHelper exists.
        initAliAuth();
    }

    @Override
    public void onMessageEventPosting(BaseDataSynEvent event) {
        // Only the bind-phone success event is handled; its payload is cast to BeanUserInfo and
        // always treated as a new registration.
        if (event.getEventId() == DataSynEvent.BIND_PHONE_SUCC_AND_LOGIN) {
            BeanUserInfo beanUserInfo = (BeanUserInfo) event.getData();
            loginSuccAndJumpAgent(beanUserInfo, true);
        }
    }

    /**
     * Uses the inline view when a subclass has assigned view_progress, otherwise the shared
     * PLDialogLoad dialog; hideProgress picks the same branch, so the field should not change
     * between a show and its hide.
     */
    public void showProgress() {
        if (view_progress != null) {
            view_progress.setVisibility(View.VISIBLE);
        } else {
            PLDialogLoad.show(this);
        }
    }

    public void hideProgress() {
        if (view_progress != null) {
            view_progress.setVisibility(View.GONE);
        } else {
            PLDialogLoad.dismiss(this);
        }
    }


    /**
     * The null check makes repeated calls harmless: the listener and helper are built once per
     * activity instance.
     */
    public void initAliAuth() {
        if (mTokenListener == null) {
            // 初始化监听器
            mTokenListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    Log.e(ALI_AUTH, "onTokenSuccess");
                    // The SDK callback thread is not assumed to be the UI thread, so parsing and
                    // UI work are posted to it.
                    BaseLoginActivity.this.runOnUiThread(() -> {
                        TokenRet tokenRet = null;
                        hideProgress();
                        //解析token结果
                        try {
                            tokenRet = JSON.parseObject(s, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (tokenRet != null && "600024".equals(tokenRet.getCode())) {
                        }
                        if (tokenRet != null && "600001".equals(tokenRet.getCode())) {
                        }
                        //成功获取token，这时候可以去服务端获取手机号了
                        if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                            _param_token = tokenRet.getToken();
                            mAlicomAuthHelper.quitLoginPage();
                            oneKeyLogin(_param_token);
                        }
                    });
                }

                @Override
                public void onTokenFailed(String s) {
                    // Only the UI cleanup is posted; parsing and message dispatch below run on the
                    // callback thread, and MyHandler moves them back.
                    BaseLoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            mAlicomAuthHelper.quitLoginPage();
                            mAlicomAuthHelper.hideLoginLoading();
                        }
                    });
                    Log.e(ALI_AUTH, "onTokenFailed:" + s);
                    TokenRet tokenRet = null;
                    try {
                        tokenRet = JSON.parseObject(s, TokenRet.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AliLogUtils.getInstance().asyncUploadLog("\u963f\u91cc\u4e91\u4e00\u952e\u767b\u5f55\u83b7\u53d6token\u5931\u8d25\u56de\u8c03,tokenRet\u89e3\u6790\u5f02\u5e38,ret:" + s + ",errorMsg:" + e.getMessage());
                    }
                    // A result that cannot be parsed is treated as a generic error, which may lead
                    // to the SMS fallback in MyHandler.
                    if (tokenRet == null) {
                        AliLogUtils.getInstance().asyncUploadLog("\u963f\u91cc\u4e91\u4e00\u952e\u767b\u5f55\u83b7\u53d6token\u5931\u8d25\u56de\u8c03,tokenRet\u4e3a\u7a7a");
                        mHandler.sendEmptyMessage(mHandler.MSG_YX_ERR);
                        return;
                    }
                    String code = tokenRet.getCode();
                    // Code 700000 maps to MSG_YX_CANCEL, which only hides progress. 700001 maps to
                    // MSG_YX_OTHER. Any other code, and an unparsable result, is logged and sent as
                    // MSG_YX_ERR.
                    if (TextUtils.equals("700000", code)) {
                        // 用户点击取消
                        mHandler.sendEmptyMessage(mHandler.MSG_YX_CANCEL);
                    } else if (TextUtils.equals("700001", code)) {
                        // 用户点击切换到其他登录方式
                        mHandler.sendEmptyMessage(mHandler.MSG_YX_OTHER);
                    } else {
                        // 其他
                        AliLogUtils.getInstance().asyncUploadLog("\u963f\u91cc\u4e91\u4e00\u952e\u767b\u5f55\u83b7\u53d6token\u5931\u8d25\u56de\u8c03,errorCode:" + tokenRet.getCode() + "errorMsg:" + tokenRet.getMsg());
                        mHandler.sendEmptyMessage(mHandler.MSG_YX_ERR);
                    }
                }
            };
            createAliAuthHelp();
        }


    }

    /**
     * The same listener serves both token results and auth page events; the click listener
     * registered below ignores all UI clicks.
     */
    private void createAliAuthHelp() {
        // 获取授权认证(必须)初始化
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        // 设置加载授权页面的事件监听器 (必须)
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        // 设置SDK密钥
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");

        //检查运营商网络环境是否支持，&& 终端是否安装检测运营商认证服务app
        mAlicomAuthHelper.checkEnvAvailable(2);
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String s, Context context, JSONObject jsonObject) {
            }
        });
    }

    /**
     * Rebuilds the page style on every call, then requests a token with a 5000 ms timeout; the
     * outcome arrives only through mTokenListener.
     */
    public void aliAuthLogin() {
        configLoginTokenPort();
        int timeOut = 5000;
        mAlicomAuthHelper.getLoginToken(this, timeOut);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Keeps a spinner from staying visible when the auth page or another activity covers this
        // one.
        hideProgress();
    }

    private void configLoginTokenPort() {
        // Recreates the helper if it is missing, so the configuration calls below never run on
        // null.
        if (mAlicomAuthHelper == null) {
            createAliAuthHelp();
        }
        // Clears custom views registered earlier so repeated logins do not stack old
        // configurations.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();

        String logoImage = "ic_launcher";

        // 屏幕方向
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Android 8.0 单独处理
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // When this preference is true, the privacy checkbox on the auth page is hidden.
        boolean isCheckLoginRule = StaticParamPreferences.isIsCheckLoginRule();
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogoImgPath(logoImage)
                .setStatusBarHidden(true)
                .setNavColor(Color.parseColor("#ffffff"))
                .setSwitchAccText("\u5176\u4ed6\u624b\u673a\u53f7\u767b\u5f55")
                .setNavReturnImgPath(getResources().getResourceName(R.mipmap.arrow_back))
                .setAppPrivacyOne("\u300a\u7528\u6237\u534f\u8bae\u300b", BaseAction.getOSSPath() + "lrjk/html/protocol/index.html")
                .setAppPrivacyTwo("\u300a\u9690\u79c1\u534f\u8bae\u300b", BaseAction.getOSSPath() + "lrjk/html/protocol/index.html")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setPrivacyState(false)
                .setPrivacyOffsetY(350)
                .setSwitchOffsetY(400)
                .setCheckboxHidden(isCheckLoginRule)
                .setStatusBarUIFlag(1024)
                .setLightColor(true)
                .setLogBtnBackgroundPath("btn_r64")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("\u300a")
                .setVendorPrivacySuffix("\u300b")
                .setScreenOrientation(screenOrientation)
                .create());

    }


    private void jumpToYxAuth(boolean isUseSDK) {
        aliAuthLogin();
    }

    /**
     * Runs off the UI thread and returns the raw response for onSuccess to cast; for example,
     * request(API_SEND_INFO) calls sendUserLoginInfo(0). An unmatched code returns null.
     */
    @Override
    public Object doInBackground(int method, String s) throws HttpException {
        if (method == API_LOGIN_TOKEN) {
            return AxjkAction.aliAuthPhoneLogin(_param_token);
        } else if (method == API_LOGIN_WX) {
            return AxjkAction.loginByWx(_param_wx_user);
        } else if (method == API_LOGIN_WX_PHONE) {
            return AxjkAction.loginByWxAndPhone(_param_wx_user, _param_phone);
        } else if (method == API_BIND_PHONE_TOKEN) {
            return AxjkAction.bindPhoneByToken(_param_user_id, _param_token);
        } else if (method == API_QUERY_COACH_IN_DB) {
            return AxjkAction.queryCoachTel(_param_phone);
        } else if (method == API_APPLY_PROXY) {
            return AxjkAction.applyProxy(_param_user_id,  0);
        } else if (method == API_SEND_INFO) {
            return AxjkAction.sendUserLoginInfo(0);
        }

        return null;
    }

    @Override
    public void onSuccess(int action, Object response) {
        if (action == API_LOGIN_WX) {
            GetUserInfoResponse resp = (GetUserInfoResponse) response;
            if (resp.isSucc()) {
                // A Weixin account that already has a phone completes login; without one, its user
                // id is kept and one-key auth starts to obtain a phone token.
                if (!TextUtils.isEmpty(resp.getData().getPhone())) {
                    loginSuccAndJumpAgent(resp.getData(), resp.isRegister());
                } else {
                    _param_user_id = resp.getData().getUserId();
                    showProgress();
                    aliAuthLogin();
                }
            } else {
                PLDialogLoad.dismiss(mContext);
                UtilToast.show(resp.getMsg());
            }

        } else if (action == API_BIND_PHONE_TOKEN) {
            GetUserInfoResponse resp = (GetUserInfoResponse) response;
            if (resp.isSucc()) {
                loginSuccAndJumpAgent(resp.getData(), resp.isRegister());
            } else {
                PLDialogLoad.dismiss(mContext);
                hideProgress();
                UtilToast.show(resp.getMsg());
            }

        } else if (action == API_LOGIN_TOKEN) {
            GetUserInfoResponse resp = (GetUserInfoResponse) response;
            // Persists the user, requests an app token, reports login info through API_SEND_INFO,
            // and posts event 1002 to the subclass.
            if (resp.isSucc()) {
                //每次登录成功 手机号来源都删除
                DefaultPreferences.cleanSmsVerifyPhone();
                //登录成功获取用户信息
                PLDialogLoad.dismiss(mContext);
                BeanUserInfo entity = resp.getData();
                if (entity == null) {
                    UtilToast.showAlert("\u767b\u5f55\u6216\u6ce8\u518c\u5931\u8d25");
                    return;
                }
                DefaultPreferences.setUserIdString(entity.getUserId());
                UserPreferences.setLoginUser(entity);
                HttpRequest.getInstance().getToken(entity.getUserId());
                request(API_SEND_INFO);
                hideProgress();
                if (DefaultPreferences.isNeedSendApiDevices()) {
                    SendApiController.getInstance().sendDevices(this);
                }
                EventBus.getDefault().post(new DataSynEvent(1002));
            } else {
                // Error code 3 returns the phone of an account not yet linked to Weixin; it is
                // kept in _param_phone for the later loginWxPhone call. When Build.MANUFACTURER
                // matches one brand and the login-rule preference is false, a confirmation dialog
                // is shown first.
                if (resp.getErrcode() == 3) {
                    if (resp.getData() == null || TextUtils.isEmpty(resp.getData().getPhone())) {
                        hideProgress();
                        UtilToast.show("\u65e0\u6548\u7684\u624b\u673a\u53f7\u7801");
                        return;
                    }
                    _param_phone = resp.getData().getPhone();

                    boolean isCheckLoginRule = StaticParamPreferences.isIsCheckLoginRule();
                    if ("vivo".equals(Build.MANUFACTURER) && !isCheckLoginRule) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindWxDialog();
                            }
                        });
                    } else {
                        getWeixinAuth();
                    }
                } else {
                    hideProgress();
                    UtilToast.show(resp.getMsg());
                }
            }
        } else if (action == API_APPLY_PROXY) {
            // The agent flag is set to 1 only on success, but event 1002 is posted either way so
            // the login flow still completes.
            hideProgress();
            AxjkApplyProxyResponse resp = (AxjkApplyProxyResponse) response;
            if (resp.isSucc()) {
                UserPreferences.setAgent(1);
            }
            EventBus.getDefault().post(new DataSynEvent(1002));
        } else if (action == API_LOGIN_WX_PHONE) {
            GetUserInfoResponse resp = (GetUserInfoResponse) response;
            if (resp.isSucc()) {
                //登录成功获取用户信息
                loginSuccAndJumpAgent(resp.getData(), resp.isRegister());

            } else {
                PLDialogLoad.dismiss(mContext);
                UtilToast.show(resp.getMsg());
            }

        } else if (action == API_QUERY_COACH_IN_DB) {
            // Only a failed coach lookup acts, by hiding progress and posting event 1002; success
            // does nothing here.
            BaseJavaResponse resp = (BaseJavaResponse) response;
            if (!resp.isSucc()) {
                hideProgress();
                EventBus.getDefault().post(new DataSynEvent(1002));
            }
        }
    }

    @Override
    public void onFailure(int action, int errcode, Object response) {

        // API_APPLY_PROXY and API_QUERY_COACH_IN_DB failures only post event 1002 and return
        // without a toast; API_LOGIN_TOKEN and the other codes hide progress, dismiss the dialog
        // and show the failure text.
        if (action == API_LOGIN_TOKEN) {
            hideProgress();
        } else if (action == API_APPLY_PROXY) {
            EventBus.getDefault().post(new DataSynEvent(1002));
            return;
        } else if (action == API_QUERY_COACH_IN_DB) {
            EventBus.getDefault().post(new DataSynEvent(1002));
            return;
        }
        hideProgress();
        PLDialogLoad.dismiss(mContext);
        UtilToast.show(HttpUtils.getFailureDesc(errcode, response));
    }


    /**
     * 登录成功后跳转 入驻
     *
     * @param beanUserInfo
     * @param isRegister
     */
    public void loginSuccAndJumpAgent(BeanUserInfo beanUserInfo, boolean isRegister) {
        // The stored SMS phone is cleared even when the login below fails on a null user.
        DefaultPreferences.cleanSmsVerifyPhone();
        if (beanUserInfo == null) {
            PLDialogLoad.dismiss(mContext);
            UtilToast.showAlert("\u767b\u5f55\u6216\u6ce8\u518c\u5931\u8d25");
            return;
        }
        DefaultPreferences.setUserIdString(beanUserInfo.getUserId());
        UserPreferences.setLoginUser(beanUserInfo);
        HttpRequest.getInstance().getToken(beanUserInfo.getUserId());

        if (DefaultPreferences.isNeedSendApiDevices()) {
            SendApiController.getInstance().sendDevices(this);
        }
        // A user who is not an agent, when auto-activation is enabled, first triggers
        // API_APPLY_PROXY. That request's success and failure handlers post event 1002, so this
        // return keeps the event from being posted twice.
        if (beanUserInfo.getIsAgent() != 1 && StaticParamPreferences.isAutoKtAgent()) {
            _param_user_id = beanUserInfo.getUserId();
            request(API_APPLY_PROXY);
            return;
        }


        hideProgress();
        EventBus.getDefault().post(new DataSynEvent(1002));
    }


    /**
     * Confirming the dialog starts Weixin authorization and cancelling does nothing; the dialog is
     * not shown once the activity is finishing.
     */
    private void bindWxDialog() {
        DialogLoginWx dialog = new DialogLoginWx(this);
        dialog.setDialogInter(new DialogLoginWx.DialogInter() {
            @Override
            public void callback(String name) {
                getWeixinAuth();
            }

            @Override
            public void cancel() {

            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shared by both getWeixinAuth overloads; its callbacks decide the next step from isWxLogin
     * and the stored _param_phone.
     */
    private WeixinBindController.IWeixinBindChangeListener iWeixinBindChangeListener = new WeixinBindController.IWeixinBindChangeListener() {
        @Override
        public void onError(String msg) {
            PLDialogLoad.dismiss(mContext);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilToast.showAlert(msg);
                }
            });
        }

        @Override
        public void onCancel() {
            UtilToast.showInfo("\u5df2\u53d6\u6d88");
            PLDialogLoad.dismiss(mContext);
        }

        @Override
        public void onWeixinBindChange(BeanWXUser entity, String errmsg) {
            // A non-empty errmsg stops the flow before the entity is read.
            if (!TextUtils.isEmpty(errmsg)) {
                UtilToast.showAlert(errmsg);
                return;
            }

            if (entity == null) {
                UtilToast.showErr("\u5fae\u4fe1\u6388\u6743\u5931\u8d25");
            } else {
                _param_wx_user = entity;
                // In Weixin-login mode the unionid is sent to the server, and only result code
                // 1000 opens SmsLoginActivity with the user and the raw response body; any other
                // code ends the flow silently.
                if (isWxLogin) {
                    HttpRequest.getInstance().weChatLogin(entity.getUnionid(), new ApiInter.OnRequestListener() {
                        @Override
                        public void onError(String errorMsg) {
                            NLog.i("weChatLogin \u63a5\u53e3\u5f02\u5e38=", errorMsg);
                            PLDialogLoad.dismiss(BaseLoginActivity.this);
                            ToastUtils.makeToast("\u83b7\u53d6\u5fae\u4fe1\u767b\u5f55\u4fe1\u606f\u5f02\u5e38:" + errorMsg);
                        }

                        @Override
                        public void onSuccess(String body) {
                            int result = AppHelper.httpRequestCode(body);
                            if (result == 1000) {
                                Intent intent = new Intent(BaseLoginActivity.this, SmsLoginActivity.class);
                                intent.putExtra(BEAN_WX_USER,entity);
                                intent.putExtra(WX_LOGIN_RESPONSE_BODY,body);
                                BaseLoginActivity.this.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Otherwise the user is combined with _param_phone, which the one-key or
                    // errcode 3 path must have set earlier.
                    runOnUiThread(() -> {
                        Log.e("nan", "\u5fae\u4fe1\u6388\u67432");
                        loginWxPhone();
                    });
                }
            }
        }
    };
    /**
     * Set only by the one-argument getWeixinAuth; the no-argument overload leaves its previous
     * value in place.
     */
    private boolean isWxLogin = false;

    public void getWeixinAuth(boolean isWxLogin) {
        this.isWxLogin = isWxLogin;
        Log.e("nan", "\u5fae\u4fe1\u6388\u67431");
        WeixinBindController weixinBindController = WeixinBindController.getInstance();
        weixinBindController.setNeedBindAccount(false);
        weixinBindController.setWeixinBindListener(iWeixinBindChangeListener);
        weixinBindController.authorizeWeChat(this);
    }

    public void getWeixinAuth() {
        Log.e("nan", "\u5fae\u4fe1\u6388\u67431");
        WeixinBindController weixinBindController = WeixinBindController.getInstance();
        weixinBindController.setNeedBindAccount(false);
        weixinBindController.setWeixinBindListener(iWeixinBindChangeListener);
        weixinBindController.authorizeWeChat(this);
    }

    /**
     * The flag set here lets MyHandler fall back to SMS login for the next SDK failure;
     * handleMessage clears it after any message.
     */
    public void startLogin() {
        DefaultPreferences.setShowThirdLogin(true);
        aliAuthLogin();
        showProgress();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive;
     * messages that arrive after collection are dropped.
     */
    private static class MyHandler extends Handler {
        /**
         * The token listener sends MSG_YX_OTHER, MSG_YX_CANCEL and MSG_YX_ERR; the other codes are
         * handled here when sent.
         */
        private final int MSG_YX_LOGIN = 10;
        private final int MSG_YX_UN_SUPPORT = 11;
        private final int MSG_YX_SUCC = 12;
        private final int MSG_YX_OTHER = 13;
        private final int MSG_YX_CANCEL = 14;
        private final int MSG_YX_ERR = 15;


        private final int MSG_YX_SUCC_BIND = 22;
        private final int MSG_YX_OTHER_BIND = 23;
        private final int MSG_YX_ERR_BIND = 25;

        private final WeakReference<BaseLoginActivity> mActivity;

        MyHandler(BaseLoginActivity activity) {
            mActivity = new WeakReference<BaseLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BaseLoginActivity activity = this.mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_YX_LOGIN:
                    activity.showProgress();
                    activity.jumpToYxAuth(true);
                    break;
                // Choosing another login method and a failed token both fall back to SMS login, but
                // only while isShowThirdLogin() is true.
                case MSG_YX_OTHER:
                case MSG_YX_ERR:
                    if (!DefaultPreferences.isShowThirdLogin()) {
                        return;
                    }
                    activity.hideProgress();
                    SmsLoginActivity.startSmsLogin();
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
                case MSG_YX_CANCEL:
                    activity.hideProgress();
                    break;
                // Unlike MSG_YX_OTHER and MSG_YX_ERR, this case falls back to SMS login whatever
                // the flag's value.
                case MSG_YX_UN_SUPPORT:
                    activity.hideProgress();
                    SmsLoginActivity.startSmsLogin();
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
                case MSG_YX_SUCC://获取token后，发送给后台获取用户信息中有没有绑定手机号

                    activity.request(activity.API_LOGIN_TOKEN);
                    break;
                // Binds the one-key token to _param_user_id, which must already be set, for
                // example by the API_LOGIN_WX path.
                case MSG_YX_SUCC_BIND:
                    activity.showProgress();
                    activity.request(activity.API_BIND_PHONE_TOKEN);//一键登录授权成功后绑定手机号，此时应该已经获取到_param_user_id
                    break;

                case MSG_YX_OTHER_BIND:
                // Bind errors and the other-method choice both open BindPhoneActivity with
                // _param_user_id.
                case MSG_YX_ERR_BIND:
                    activity.hideProgress();
                    //跳转到手机验证页面输入手机号进行绑定,此时应该获取到了_param_user_id
                    BindPhoneActivity.startAndRequest(activity, activity._param_user_id);
                    break;
                default:
                    break;
            }
            // Every message reaches this line, even ones no case handles, so any SDK outcome
            // clears the flag set in startLogin. Later failures then skip the SMS fallback until
            // startLogin runs again. Cases MSG_YX_OTHER and MSG_YX_ERR return early only when the
            // flag is already false.
            DefaultPreferences.setShowThirdLogin(false);
        }
    }

    /**
     * Needs both _param_phone and _param_wx_user set; a response without a user shows a failure
     * alert, and an error only dismisses the dialog.
     */
    private void loginWxPhone() {
        PLDialogLoad.show(mContext);
        HttpRequest.getInstance().httpNewUserLogin(_param_phone, _param_wx_user, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String errorMsg) {
                PLDialogLoad.dismiss(mContext);
            }

            @Override
            public void onSuccess(String body) {
                PLDialogLoad.dismiss(mContext);
                UserDto dto = JsonUtils.fromJson(body, UserDto.class);
                if (dto != null && dto.getUser() != null) {
                    loginSuccAndJumpAgent(dto.getUser(), true);
                } else {
                    UtilToast.showAlert("\u767b\u5f55\u6216\u6ce8\u518c\u5931\u8d25");
                }
            }
        });
    }

    /**
     * Errors are expected as "code,phone" text: "2002,abc" splits into ["2002","abc"], stores
     * "abc" as _param_phone and continues with Weixin authorization. Any other code, or text
     * without a comma, only dismisses the dialog.
     */
    private void oneKeyLogin(String oneKeyToken) {
        PLDialogLoad.show(mContext);
        HttpRequest.getInstance().httpOneKeyLogin(oneKeyToken, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String errorMsg) {
                PLDialogLoad.dismiss(mContext);
                String[] ss = errorMsg.split(",");
                if (ss.length > 1) {
                    if (ss[0].equals("2002")) {
                        _param_phone = ss[1];
                        boolean isCheckLoginRule = StaticParamPreferences.isIsCheckLoginRule();
                        if ("vivo".equals(Build.MANUFACTURER) && !isCheckLoginRule) {
                            bindWxDialog();
                        } else {
                            getWeixinAuth();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String body) {
                PLDialogLoad.dismiss(mContext);
                Log.e("nan", "\u89e3\u7801\u540e\uff1a");
                // A successful body must parse to a UserDto with a user; the user is always
                // treated as a new registration.
                UserDto dto = JsonUtils.fromJson(body, UserDto.class);
                if (dto != null && dto.getUser() != null) {
                    loginSuccAndJumpAgent(dto.getUser(), true);
                } else {
                    UtilToast.showAlert("\u767b\u5f55\u6216\u6ce8\u518c\u5931\u8d25");
                }
            }
        });
    }

}
