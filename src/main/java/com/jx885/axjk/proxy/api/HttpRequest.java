/*
 * Wraps the app's HTTP calls to two backends behind one shared HttpRequest object, reached through
 * getInstance. Most methods build a request body from a CommonVo type filled with the stored user
 * id, car type and subject, send it through the HttpUtils builder chain (url, optional header,
 * then post, postJson or get, then start), and turn the raw response into a listener callback,
 * sometimes also writing preferences or MMKV. Main-backend calls use getUrl with a Bearer token
 * read from key_sp_authorization, while lrjk calls use getUrlLrjk with the unprefixed token in
 * key_sp_authorization_lrjk. Login methods write the first key and the getToken family writes the
 * second, so those must have run before authenticated calls go out.
 */
package com.jx885.axjk.proxy.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.selvivik.utils.HttpUtils;
import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.model.BaseResp;
import com.jx885.axjk.proxy.model.BaseRespOld;
import com.jx885.axjk.proxy.model.BaseResponse;
import com.jx885.axjk.proxy.model.BeanAliUser;
import com.jx885.axjk.proxy.model.BeanExamRecordLrjk;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.model.CommonVo;
import com.jx885.axjk.proxy.model.bodydto.AddressResponse;
import com.jx885.axjk.proxy.model.bodydto.ClassifyIdVo;
import com.jx885.axjk.proxy.model.bodydto.ECCountDto;
import com.jx885.axjk.proxy.model.bodydto.ExamRecoreDto;
import com.jx885.axjk.proxy.model.bodydto.IncomeDetailsDto;
import com.jx885.axjk.proxy.model.bodydto.IncomeDto;
import com.jx885.axjk.proxy.model.bodydto.LiveListDto;
import com.jx885.axjk.proxy.model.bodydto.StudentDetailsDto;
import com.jx885.axjk.proxy.model.bodydto.TokenDto;
import com.jx885.axjk.proxy.model.bodydto.VipInfoDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdateAppNew;
import com.jx885.axjk.proxy.utils.KLog;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.http.model.BeanAppVersion;
import com.jx885.library.pay.weixin.WXPayDto;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.module.learn.db.BeanLearn;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Methods return nothing; every result, including parsed DTOs, raw bodies and failure texts,
 * reaches the caller only through the listener passed in, from inside the HttpUtils callback. The
 * anonymous callbacks read the static gson and can call back into this instance, as httpGetToken
 * does with getToken.
 */
public class HttpRequest {

    /**
     * Created on the first getProxyUrl call and reused after that, so one cache server per
     * HttpRequest instance serves all proxied media URLs.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Held for callers through the getter and setter; no request method in this class reads or
     * writes it.
     */
    private List<BeanLearn> wrongBeanLearns = new ArrayList<BeanLearn>();
    /**
     * Maps int keys to Integer values for callers; like wrongBeanLearns, it is reached only
     * through its getter and setter, and the request methods here do not touch it.
     */
    private SparseArray<Integer> wrongAnswerError = new SparseArray<>();
    /**
     * Public and not final, so any class can read it, and most callbacks here use it as their log
     * tag.
     */
    public static String TAG = "HttpRequest";
    /**
     * Static yet assigned in the constructor, so each new HttpRequest replaces it. The singleton's
     * construction sets it before any request method can run, and callbacks use it to parse error
     * bodies, lrjk token responses and version data.
     */
    private static Gson gson;

    /**
     * Returns the held list itself, not a copy, so changes a caller makes are seen by every other
     * holder of the reference.
     */
    public List<BeanLearn> getWrongBeanLearns() {
        return wrongBeanLearns;
    }

    /**
     * Replaces the reference; a null passed in is stored as is and later returned by the getter.
     */
    public void setWrongBeanLearns(List<BeanLearn> wrongBeanLearns) {
        this.wrongBeanLearns = wrongBeanLearns;
    }

    /**
     * Returns the live SparseArray, so callers share and mutate the same instance.
     */
    public SparseArray<Integer> getWrongAnswerError() {
        return wrongAnswerError;
    }

    /**
     * Swaps in the caller's array; the previous one is simply dropped from this object.
     */
    public void setWrongAnswerError(SparseArray<Integer> wrongAnswerError) {
        this.wrongAnswerError = wrongAnswerError;
    }

    /**
     * Public, so instances other than the singleton can be made, and each one resets the shared
     * static gson to a fresh Gson.
     */
    public HttpRequest() {
        gson = new Gson();
    }

    /**
     * Returns the single instance that SingletonHolder creates on first access; the JVM runs that
     * class initializer once, so concurrent first callers still get the same object.
     */
    public static final HttpRequest getInstance() {
        return HttpRequest.SingletonHolder.INSTANCE;
    }

    /**
     * Plain string concatenation of BASE_URL, then BASE_APP, then the path, with no separator
     * added, so a path such as /user/v1/weChatLogon is appended directly after BASE_APP and must
     * carry its own leading slash if the constants do not end with one.
     */
    public String getUrl(String url) {
        return ApiConst.BASE_URL + ApiConst.BASE_APP + url;
    }

    /**
     * Base for the lrjk backend: unlike getUrl no app segment is inserted, and every caller pairs
     * it with getHeaderLrjk rather than getHeader.
     */
    public String getUrlLrjk(String url) {
        return ApiConst.BASE_URL_LRJK + url;
    }


    /**
     * Prefixes COMMON_URL to the path by the same plain concatenation, with no separator added.
     */
    public String getCommonUrl(String url) {
        return ApiConst.COMMON_URL + url;
    }


    /**
     * Lazily starts the video-cache proxy server with the application context, then returns the
     * local proxy address it assigns to the remote URL, so a player reading that address goes
     * through the cache.
     */
    public String getProxyUrl(String url) {
        if (proxy == null)
            proxy = new HttpProxyCacheServer(App.getContext());
        return proxy.getProxyUrl(url);
    }

    /**
     * @extra Authorization code
     */
    public Map<String, String> getHeader() {
        // A fresh map is built on every call, so each request picks up the token current at that
        // moment. If nothing is stored yet, the header is the word Bearer and a space followed by
        // an empty token. Login methods and httpGetToken write this key.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", "Bearer " + MmkvUtil.getMMKV().decodeString("key_sp_authorization", ""));
        return params;
    }


    public Map<String, String> getHeaderLrjk() {
        // Unlike getHeader, the stored lrjk token is sent raw with no Bearer prefix; the getToken
        // overloads and getTokenForTemp fill key_sp_authorization_lrjk.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", MmkvUtil.getMMKV().decodeString("key_sp_authorization_lrjk", ""));
        return params;
    }

    /**
     * 获取城市
     */
    public void getCity(final ApiInter.OnObjectListener onRequestListener) {
        // The TreeMap is empty, so the POST carries no form fields; no auth header is set, and the
        // absolute GET_CITY constant is used without getUrl or getUrlLrjk.
        TreeMap<String, String> params = new TreeMap<>();
        HttpUtils
                .getInstance()
                .url(ApiConst.GET_CITY)
                .post(params)
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // A network failure still hands the listener the fixed nationwide fallback
                        // name through onError, so callers can treat the argument of onError as a
                        // usable city label rather than an error message.
                        Logger.t(TAG).e(errorMsg);
                        onRequestListener.onError("全国");
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).json(response);
                        // Parse failures are caught and ignored, leaving address null, which then
                        // falls into the same fallback branch as a response with no city.
                        AddressResponse address = null;
                        try {
                            address = JsonUtils.fromJson(response, AddressResponse.class);
                        } catch (Exception e) {
                        }
                        // Both an unparseable body and an empty city reach onError with the
                        // fallback; only a non-empty city yields onSuccess, and then with the
                        // whole AddressResponse, not just the city string.
                        if (address == null || TextUtils.isEmpty(address.getCity())) {
                            onRequestListener.onError("全国");
                        } else {
                            onRequestListener.onSuccess(address);
                        }
                    }
                });
    }

    /**
     * 刷新免登陆token
     */
    public void httpGetToken() {
        // Only a stored, non-empty user id on a non-temporary account triggers the refresh;
        // otherwise no request is made and nothing else happens, since the method takes no
        // listener.
        boolean tempUser = DefaultPreferences.isTempUser();
        String userIdString = DefaultPreferences.getUserIdString();
        if (!TextUtils.isEmpty(userIdString) && !tempUser) {
            // The body carries the user id plus the fixed version tag that the login methods also
            // send.
            CommonVo.UserInfo userInfo = new CommonVo.UserInfo(userIdString, "android-3.0.9");
            HttpUtils
                    .getInstance()
                    .url(getUrl(ApiConst.USER_GET_TOKEN))
                    .postJson(JsonUtils.getJsonString(userInfo))
                    .start(new HttpUtils.BaseCallBack() {
                        @Override
                        public void onError(String errorMsg) {
                            Log.e("刷新token异常", errorMsg);
                        }

                        @Override
                        public void onResponse(String response) {
                            // A null from AppHelper.httpRequest leaves both stored tokens
                            // unchanged and is otherwise silent.
                            TokenDto tokenDto = AppHelper.httpRequest(response, TokenDto.class);
                            if (tokenDto != null) {
                                // The lrjk token request is started first, using the stored user
                                // id, and the new main token is written after; the two go to
                                // different MMKV keys, so neither write overwrites the other.
                                HttpRequest.this.getToken();
                                MmkvUtil.getMMKV().encode("key_sp_authorization", tokenDto.getAccessToken());
                            }
                        }
                    });
        }
    }

    /**
     * 绑定的家人和学员
     */
    public void httpBindParent(final String inviteCode, final ApiInter.OnObjectListener onRequestListener) {
        // Posts the stored user id together with the invite code, authenticated with the Bearer
        // header from getHeader.
        CommonVo.UserBind userBind = new CommonVo.UserBind(DefaultPreferences.getUserIdString(), inviteCode);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_BIND_PARENT))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userBind))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                        Log.e(TAG, errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        // Success is decided by AppHelper.isSuccess on the resolved code, not by
                        // HTTP success alone; any other code gives a fixed bind-failure text, and
                        // the server's own message is not passed on.
                        BaseResp baseResp = BaseResp.resolve(response);

                        if (AppHelper.isSuccess(baseResp.getCode())) {
                            onRequestListener.onSuccess(baseResp);
                        } else
                            onRequestListener.onError("绑定失败");
                    }
                });
    }

    /**
     * 拉取邀请码
     */
    public void httpGetUserCode() {
        // The request runs with the stored user id and Bearer header, but the response is only
        // logged: no state is updated and no caller is told the result.
        CommonVo.UserInfo userInfo = new CommonVo.UserInfo(DefaultPreferences.getUserIdString());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_CODE_URL))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                    }
                });
    }

    /**
     * 一键登陆
     */
    public void httpOneKeyLogin(String token, ApiInter.OnRequestListener onRequestListener) {
        // Exchanges the one-key login token for an access token; the body adds the fixed version
        // tag and the device's Android ID, and no auth header is sent.
        CommonVo.SendToken sendToken = new CommonVo.SendToken(token, "android-3.0.9", Common.getAndroidID());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.LOGIN_ALIAUTH))
                .postJson(JsonUtils.getJsonString(sendToken))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // The raw error text is both passed to the listener, when one was given,
                        // and shown as a toast.
                        if (onRequestListener != null) onRequestListener.onError(errorMsg);
                        ToastUtils.makeToast(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {

                        BaseResp body = BaseResp.resolve(response);

                        // Code 2002 is passed up as text beginning with 2002 and a comma followed
                        // by the response data, so callers can split on the comma to branch and
                        // read the data; no token is stored in that case.
                        if (body.getCode() == 2002) {
                            if (onRequestListener != null)
                                onRequestListener.onError("2002," + body.getData());
                        } else {
                            TokenDto tokenDto = AppHelper.httpRequest(response, TokenDto.class);
                            if (tokenDto != null) {
                                // The access token is saved before it is decoded, so later Bearer
                                // requests carry it even if the payload decoding below ends in
                                // onError.
                                MmkvUtil.getMMKV().encode("key_sp_authorization", tokenDto.getAccessToken());
                                // Treats the token as a JWT whose middle dot-separated segment is
                                // the payload. Example: a token shaped a.b.c splits into three
                                // parts, and b is decoded with URL-safe Base64 into the JSON
                                // string handed to onSuccess. A token with no dot splits into one
                                // part and gives onError with an empty message.
                                String[] split = tokenDto.getAccessToken().split("\\.");
                                if (split.length > 1) {
                                    String userInfo = new String(Base64.decode(split[1].getBytes(), Base64.URL_SAFE));
                                    Logger.t("userInfo").json(userInfo);
                                    onRequestListener.onSuccess(userInfo);
                                } else onRequestListener.onError("");
                            } else onRequestListener.onError("");
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    public void httpSendCode(String phone, int type, ApiInter.OnRequestListener onRequestListener) {
        // type is passed through to the server unchanged; success is a boolean check of the body
        // by AppHelper, and any false result becomes a generic network-error message rather than
        // the server's text.
        CommonVo.SendCode sendCode = new CommonVo.SendCode(phone, type);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.SEND_VERIFY_CODE))
                .postJson(JsonUtils.getJsonString(sendCode))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (AppHelper.httpRequestBoolean(response)) {
                            onRequestListener.onSuccess("");
                        } else {
                            onRequestListener.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * 微信登陆
     */
    public void weChatLogin(String unionId, ApiInter.OnRequestListener onRequestListener) {
        // A GET with the unionId, the fixed version tag and the Android ID placed straight into
        // the query string of an inline path; no auth header is sent.
        HttpUtils
                .getInstance()
                .url(getUrl("/user/v1/weChatLogin?unionId=" + unionId +
                        "&appVersion=android-3.0.9&androidId=" + Common.getAndroidID()))
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // The error text is tried as a BaseResp JSON so the server's msg can be
                        // shown. If it is not JSON of that shape, or is empty so Gson returns null
                        // and getMsg throws, the catch logs and toasts the raw text and the
                        // listener is not called.
                        try {
                            BaseResp baseResp = gson.fromJson(errorMsg, BaseResp.class);
                            onRequestListener.onError(baseResp.getMsg());
                            NLog.e("weChatLogin 接口异常:" + errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e("weChatLogin 接口异常:" + e.getMessage());
                            ToastUtils.makeToast(errorMsg);
                        }

                    }

                    @Override
                    public void onResponse(String response) {

                        // The whole raw body goes to onSuccess unparsed, so the caller decides
                        // what the code means; nothing is stored here.
                        onRequestListener.onSuccess(response);


                    }
                });

    }

    /**
     * 微信登陆获取验证码登陆
     *
     * @param phone    手机号
     * @param verifyCode 验证码
     */
    public void weChatLoginByVerifyCode(String phone, String verifyCode, ApiInter.OnRequestListener onRequestListener) {
        // Uses the two-argument CodeLogin with only phone and code, without the version tag or
        // Android ID that httpCodeLogin adds.
        CommonVo.CodeLogin codeLogin = new CommonVo.CodeLogin(phone, verifyCode);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.WECHAT_LOGIN_BY_VERIFY_CODE))
                .postJson(JsonUtils.getJsonString(codeLogin))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // Same error handling as weChatLogin: the server msg when the text parses
                        // as BaseResp, otherwise a log line and a toast of the raw text with no
                        // listener call.
                        try {
                            BaseResp baseResp = gson.fromJson(errorMsg, BaseResp.class);
                            onRequestListener.onError(baseResp.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e("weChatLoginByVerifyCode 接口异常:" + e.getMessage());
                            ToastUtils.makeToast(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        int code = AppHelper.httpRequestCode(response);
                        // Code 1000 is a success; any other code reports the server's message, and a
                        // body that does not parse an empty one.
                        if (code == 1000) {
                            onRequestListener.onSuccess(response);
                        } else {
                            // Only reached for codes other than 1000; the null guard covers a body
                            // that BaseResp.resolve cannot turn into an object.
                            BaseResp baseResp = BaseResp.resolve(response);
                            onRequestListener.onError(baseResp == null ? "" : baseResp.getMsg());
                        }
                    }
                });
    }

    /**
     * 微信登陆 或注册H5
     */
    public void httpWeChatLogon(CommonVo.WeChatLogonBean weChatLogonBean, ApiInter.OnRequestListener onRequestListener) {
        // Posts the caller-built bean as is to a path written inline rather than taken from
        // ApiConst, with no auth header.
        HttpUtils
                .getInstance()
                .url(getUrl("/user/v1/weChatLogon"))
                .postJson(JsonUtils.getJsonString(weChatLogonBean))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // Same parse-or-toast handling as the other WeChat calls: the listener
                        // hears only when the error text parses.
                        try {
                            BaseResp baseResp = gson.fromJson(errorMsg, BaseResp.class);
                            onRequestListener.onError(baseResp.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e("weChatLogon 接口异常:" + e.getMessage());
                            ToastUtils.makeToast(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        // The raw body goes to onSuccess with no code check, so a server-side
                        // failure with HTTP success still arrives there.
                        onRequestListener.onSuccess(response);

                    }
                });
    }

    /**
     * 切换手机号
     */
    public void updatePhoneByWeChat(String phone, String verifyCode, ApiInter.OnRequestListener onRequestListener) {
        // Sent without an auth header; the body carries only the new phone and its verification
        // code.
        CommonVo.WxNewUser wechatNewUser = new CommonVo.WxNewUser(phone, verifyCode);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.UPDATE_PHONE_BY_WECHAT))
                .postJson(JsonUtils.getJsonString(wechatNewUser))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // Same parse-or-toast error handling as the other WeChat calls.
                        try {
                            BaseResp baseResp = gson.fromJson(errorMsg, BaseResp.class);
                            onRequestListener.onError(baseResp.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e("updatePhoneByWeChat 接口异常:" + e.getMessage());
                            ToastUtils.makeToast(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // Any HTTP success is reported as success with the raw body; the caller
                        // must read the code inside it.
                        onRequestListener.onSuccess(response);
                    }
                });
    }


    /**
     * 短信验证码登陆
     */
    public void httpCodeLogin(String phone, String verifyCode, ApiInter.OnRequestListener onRequestListener) {
        // The four-argument CodeLogin adds the fixed version tag and the Android ID to the phone
        // and code.
        CommonVo.CodeLogin codeLogin = new CommonVo.CodeLogin(phone, verifyCode, "android-3.0.9", Common.getAndroidID());
        HttpUtils
                .getInstance().
                url(getUrl(ApiConst.LOGIN_PHONE))
                .postJson(JsonUtils.getJsonString(codeLogin))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // The error is logged and passed on unchanged, with no toast, unlike
                        // httpOneKeyLogin.
                        NLog.e("短信登录异常:", errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        int code = AppHelper.httpRequestCode(response);
                        // Code 2002 reaches onError as just that code text, without the data that
                        // httpOneKeyLogin appends after a comma.
                        if (code == 2002) {
                            onRequestListener.onError("2002");
                        } else {
                            TokenDto tokenDto = AppHelper.httpRequest(response, TokenDto.class);
                            if (tokenDto != null) {
                                // Same token handling as httpOneKeyLogin: store the access token
                                // first, then decode the JWT payload segment, or call onError with
                                // an empty message when there is no dot.
                                MmkvUtil.getMMKV().encode("key_sp_authorization", tokenDto.getAccessToken());
                                String[] split = tokenDto.getAccessToken().split("\\.");
                                if (split.length > 1) {
                                    String userInfo = new String(Base64.decode(split[1].getBytes(), Base64.URL_SAFE));
                                    onRequestListener.onSuccess(userInfo);
                                } else onRequestListener.onError("");
                            } else onRequestListener.onError("");
                        }

                    }
                });

    }

    /**
     * 微信新用户登录
     */
    public void httpNewUserLogin(String phone, BeanWXUser wxUser, ApiInter.OnRequestListener onRequestListener) {
        // Copies the WeChat profile fields from wxUser into the request along with the phone,
        // version tag and Android ID; wxUser must not be null because its getters are called
        // directly.
        CommonVo.NewUserLogin newUserLogin = new CommonVo.NewUserLogin(phone, wxUser.getNickname(), wxUser.getPortraitUri(),
                wxUser.getUnionid(), wxUser.getOpenid(), wxUser.getGender(), "android-3.0.9", Common.getAndroidID());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.LOGIN_PHONE_WX))
                .postJson(JsonUtils.getJsonString(newUserLogin))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // The error is both passed to the listener and toasted.
                        onRequestListener.onError(errorMsg);
                        ToastUtils.makeToast(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // There is no 2002 branch here: any body that AppHelper cannot turn into a
                        // TokenDto gives onError with an empty message, and a good one is stored
                        // and decoded like the other login methods.
                        TokenDto tokenDto = AppHelper.httpRequest(response, TokenDto.class);
                        if (tokenDto != null) {
                            MmkvUtil.getMMKV().encode("key_sp_authorization", tokenDto.getAccessToken());
                            String[] split = tokenDto.getAccessToken().split("\\.");
                            if (split.length > 1) {
                                String userInfo = new String(Base64.decode(split[1].getBytes(), Base64.URL_SAFE));
                                onRequestListener.onSuccess(userInfo);
                            } else onRequestListener.onError("");
                        } else onRequestListener.onError("");
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public void httpGetUserInfo(final ApiInter.OnRequestListener onRequestListener) {
        // Posts the stored user id with the Bearer header; the raw body goes to onSuccess after
        // pretty-print logging, so callers parse it.
        CommonVo.UserInfo userInfo = new CommonVo.UserInfo(DefaultPreferences.getUserIdString());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_USERINFO))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).json(response);
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 手机号发给服务器 进行重新绑定
     */
    public void httpPhoneChange(final String phone, String verifyCode, final ApiInter.OnRequestListener onRequestListener) {
        // phone is final because the callback writes it to UserPreferences after the server
        // accepts it.
        CommonVo.UserBindChange userBind = new CommonVo.UserBindChange(DefaultPreferences.getUserIdString(), phone, verifyCode);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.LOGIN_PHONE_CHANGE))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userBind))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).json(response);
                        // On code 1000 the listener hears first, then local state follows: the
                        // pending SMS-verified phone is cleared, the new phone is saved, and a
                        // DataSynEvent with 1002 is posted on the default EventBus for
                        // subscribers. Any other code gives onError with an empty message and
                        // changes nothing stored.
                        int code = AppHelper.httpRequestCode(response);
                        if (code == 1000) {
                            onRequestListener.onSuccess("");
                            DefaultPreferences.cleanSmsVerifyPhone();
                            UserPreferences.setPhone(phone);
                            EventBus.getDefault().post(new DataSynEvent(1002));
                        } else {
                            onRequestListener.onError("");
                        }
                    }
                });
    }

    public void httpGetUserStudentCount(ApiInter.OnRequestListener listener) {
        // Sent with the stored user id and no auth header; the response is only pretty-printed to
        // the log.
        CommonVo.UserInfo userInfo = new CommonVo.UserInfo(DefaultPreferences.getUserIdString());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_USER_STUDENT_COUNT))
                .postJson(JsonUtils.getJsonString(userInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).json(response);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
    }

    public void httpGetUserStudent(ApiInter.OnRequestListener listener) {
        // Same request shape as httpGetUserStudentCount against the student endpoint, with no auth
        // header; the response is only logged.
        CommonVo.UserInfo userInfo = new CommonVo.UserInfo(DefaultPreferences.getUserIdString());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_USER_STUDENT))
                .postJson(JsonUtils.getJsonString(userInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).json(response);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
    }

    /**
     * 附近招生海报
     */
    public void httpGetPosterPageData(int pageNum, int pageSize, final ApiInter.OnRequestListener onRequestListener) {
        // The PageData filter is null, so only paging goes to the server; pageNum and pageSize
        // pass through unchanged.
        CommonVo.PageData data = new CommonVo.PageData(null, new CommonVo.PageInfo(pageNum, pageSize));
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_POSTER_LIST_TODAY))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(data))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);

                        // The raw body is passed on without a code check after being logged.
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 支持城市的海报
     */
    public void httpGetPosterPageList(final ApiInter.OnRequestListener onRequestListener) {
        // A GET with only the Bearer header and no parameters.
        HttpUtils.getInstance()
                .url(getUrl(ApiConst.POST_GET_POSTER_LIST))
                .header(getHeader())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        NLog.e("招生海报获取异常", errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {

                        NLog.d("获取招生海报", response);

                        // httpRequestList reduces the body to a list JSON string; an empty result,
                        // whatever its cause, is reported as a network error.
                        response = AppHelper.httpRequestList(response);

                        if (!TextUtils.isEmpty(response)) {
                            onRequestListener.onSuccess(response);
                        } else {
                            onRequestListener.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * 教练收益
     */
    public void httpGetCoachIncome(final ApiInter.OnObjectListener onRequestListener) {
        // The second CoachIncome argument is a fixed 1, sent with the stored user id.
        CommonVo.CoachIncome coachIncome = new CommonVo.CoachIncome(DefaultPreferences.getUserIdString(), 1);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_COACH_INCOME))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(coachIncome))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        IncomeDto data = AppHelper.httpRequest(response, IncomeDto.class);
                        if (data != null) {
                            // Month and cumulative amounts are cached as strings in
                            // DefaultPreferences before the DTO is handed on, and only when the
                            // parse succeeded, so a failed call leaves the previous cached values
                            // in place.
                            DefaultPreferences.setUserMoneyPerformanceMonth(String.valueOf(data.getMonthMoney()));
                            DefaultPreferences.setUserMoneyPerformanceCount(String.valueOf(data.getCumulative()));
                            onRequestListener.onSuccess(data);
                        } else
                            onRequestListener.onError("网络异常");
                    }
                });
    }

    /**
     * 教练收益明细
     */
    public void httpGetCoachIncomeDetail(final int currentPage, int pageSize, final ApiInter.OnObjectListener onRequestListener) {
        // Unlike httpGetPosterPageData, the PageData filter here is the current user's id wrapped
        // in a UserInfo, alongside the page number and size.
        CommonVo.PageData pageData = new CommonVo.PageData(new CommonVo.UserInfo(DefaultPreferences.getUserIdString()), new CommonVo.PageInfo(currentPage, pageSize));
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_COACH_INCOME_DETAILS))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(pageData))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only the records list of the page reaches onSuccess, not any paging
                        // totals the DTO holds; a null parse becomes a network-error message.
                        IncomeDetailsDto data = AppHelper.httpRequest(response, IncomeDetailsDto.class);
                        if (data != null)
                            onRequestListener.onSuccess(data.getRecords());
                        else
                            onRequestListener.onError("网络异常");
                    }
                });
    }

    /**
     * 已录用/未录用学员列表
     */
    public void httpGetCoachStudents(final int type, int pageNum, int pageSize, String keyWord, final ApiInter.OnObjectListener onRequestListener) {
        // type, paging and the keyword all go straight into PageData2 with the stored user id; the
        // keyword is passed as given, null included.
        CommonVo.PageData2 pageData = new CommonVo.PageData2(DefaultPreferences.getUserIdString(), type, pageNum, pageSize, keyWord);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_COACH_STUDENTS))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(pageData))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // As with income details, only the records list is handed on, and a null
                        // parse becomes a network-error message.
                        StudentDetailsDto data = AppHelper.httpRequest(response, StudentDetailsDto.class);
                        if (data != null)
                            onRequestListener.onSuccess(data.getRecords());
                        else
                            onRequestListener.onError("网络异常");
                    }
                });
    }

    /**
     * 提现
     */
    public void httpCashOut(int type, int amount, final ApiInter.OnRequestListener onRequestListener) {
        // type and amount are ints passed unchanged into CashOut with the stored user id.
        CommonVo.CashOut cashOut = new CommonVo.CashOut(DefaultPreferences.getUserIdString(), type, amount);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_CASH_OUT))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(cashOut))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The server's code is not checked here, so any HTTP success reaches
                        // onSuccess with the raw body, and the caller must read the result from
                        // it.
                        Log.e(TAG, response);
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 提现明细
     */
    public void httpCashOutDetail(final int currentPage, int pageSize, final ApiInter.OnRequestListener onRequestListener) {
        // Same paging body as httpGetCoachIncomeDetail, filtered by the current user's id.
        CommonVo.PageData pageData = new CommonVo.PageData(new CommonVo.UserInfo(DefaultPreferences.getUserIdString()), new CommonVo.PageInfo(currentPage, pageSize));
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_CASH_OUT_DETAILED))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(pageData))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The raw body is handed on after logging, without a code check.
                        Log.e(TAG, response);
                        onRequestListener.onSuccess(response);
                    }
                });
    }


    public void httpGetBindInfo(final ApiInter.OnObjectListener onRequestListener) {
        // Posts the stored user id to read the bound third-party account.
        CommonVo.UserInfo userInfo = new CommonVo.UserInfo(DefaultPreferences.getUserIdString());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_THIRD_BING_INFO))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);

                        // The response data is parsed as BeanAliUser; null means failure and
                        // becomes a network-error message.
                        BeanAliUser aliUser = AppHelper.httpRequest(response, BeanAliUser.class);

                        if (aliUser != null) {
                            onRequestListener.onSuccess(aliUser);
                        } else {
                            onRequestListener.onError("网络异常");
                        }
                    }
                });
    }

    public void httpGetBindZFB(String zfb, final ApiInter.OnObjectListener onRequestListener) {
        // Same shape as httpGetBindInfo but posts the account text zfb with the user id.
        CommonVo.UserInfoZFB userInfoZFB = new CommonVo.UserInfoZFB(DefaultPreferences.getUserIdString(), zfb);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_THIRD_BING_ZFB))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userInfoZFB))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {


                        Log.e(TAG, response);

                        // A null parse reports an authorization-failed message instead of the
                        // network-error text used by httpGetBindInfo.
                        BeanAliUser aliUser = AppHelper.httpRequest(response, BeanAliUser.class);

                        if (aliUser != null) {
                            onRequestListener.onSuccess(aliUser);
                        } else {
                            onRequestListener.onError("授权失败");
                        }
                    }
                });
    }

    public void httpAuthZFB(ApiInter.OnRequestListener onRequestListener) {

        // A GET with only the Bearer header and no parameters.
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_THIRD_AUTH_ZFB))
                .header(getHeader())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);


                        // On code 1000 the data becomes text through toString, so a string payload
                        // passes through unchanged; on any other code the server msg goes to
                        // onError, and a null resolve gives a network-error message.
                        BaseResp baseResp = BaseResp.resolve(response);
                        if (baseResp != null) {
                            if (baseResp.getCode() == 1000) {
                                onRequestListener.onSuccess(baseResp.getData().toString());
                            } else {
                                onRequestListener.onError(baseResp.getMsg());
                            }
                        } else {
                            onRequestListener.onError("网络异常");
                        }

                    }
                });
    }

    /**
     * 获取classifyId
     */
    public void getBanksIdsQuery(int carType, final ApiInter.OnRequestListener onRequestListener) {
        // The URL is the GET_ID_NEWRULE constant with a classifyId query parameter set to carType;
        // getUrl is not applied. Example: carType 1 yields that constant followed by
        // ?classifyId=1.
        String url = ApiConst.GET_ID_NEWRULE + "?classifyId=" + carType;
        HttpUtils
                .getInstance()
                .url(url)
                .header(getHeader())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Uses the older response shape, where errcode 0 means success; the data
                        // is re-serialized with JsonUtils so the listener always receives a JSON
                        // string rather than a parsed object.
                        BaseRespOld baseRespOld = BaseRespOld.resolve(response);
                        if (baseRespOld != null && baseRespOld.getErrcode() == 0) {
                            response = JsonUtils.toJson(baseRespOld.getData());
                            onRequestListener.onSuccess(response);
                        } else {
                            onRequestListener.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * 错题
     */
    public void addError(final List<String> questionId) {
        // A null or empty list sends nothing. Otherwise the ids are filed under the car type and
        // subject read from LearnPreferences at call time, together with the stored user id.
        if (questionId != null && questionId.size() > 0) {
            CommonVo.Questions questions = new CommonVo.Questions(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(),
                    DefaultPreferences.getUserIdString(), questionId);
            HttpUtils
                    .getInstance()
                    .url(getUrl(ApiConst.POST_ADD_ERROR))
                    .header(getHeader())
                    .postJson(JsonUtils.getJsonString(questions))
                    .start(new HttpUtils.BaseCallBack() {
                        @Override
                        public void onError(String errorMsg) {
                            Log.e(TAG, errorMsg);
                        }

                        @Override
                        public void onResponse(String response) {
                            // Both outcomes are only logged; no caller is told whether the ids
                            // were saved.
                            Log.e(TAG, response);
                        }
                    });

        }
    }

    /**
     * 收藏题
     */
    public void addCollect(List<String> questionId) {
        // Same guard and body as addError, sent to the collect endpoint; an empty or null list
        // makes no request.
        if (questionId != null && questionId.size() > 0) {
            CommonVo.Questions questions = new CommonVo.Questions(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(),
                    DefaultPreferences.getUserIdString(), questionId);

            HttpUtils
                    .getInstance()
                    .url(getUrl(ApiConst.POST_ADD_COLLECT))
                    .header(getHeader())
                    .postJson(JsonUtils.getJsonString(questions))
                    .start(new HttpUtils.BaseCallBack() {
                        @Override
                        public void onError(String errorMsg) {
                            Log.e(TAG, errorMsg);
                        }

                        @Override
                        public void onResponse(String response) {
                            // As with addError, the result is only logged.
                            Log.e(TAG, response);
                        }
                    });
        }
    }

    /**
     * 清除错题
     */
    public void removeError(String questionId, String type) {
        // Unlike removeCollect, the request goes out even with no id: the list is left empty and
        // type is sent along with it.
        List<String> questionIds = new ArrayList<>();
        if (!TextUtils.isEmpty(questionId)) {
            questionIds.add(questionId);
        }
        CommonVo.Questions questions = new CommonVo.Questions(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(),
                DefaultPreferences.getUserIdString(), questionIds, type);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_REMOVE_ERROR))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(questions))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        // A type of "1" shows the cleared toast on any HTTP success, without
                        // reading the response code; other types stay silent.
                        if ("1".equals(type))
                            ToastUtils.makeToast("已清空错题");
                    }
                });
    }

    /**
     * 清除收藏题
     */
    public void removeCollect(String questionId, String type) {
        // An empty or null questionId sends nothing at all, so a type-only clear cannot go through
        // this method.
        List<String> questionIds = new ArrayList<>();
        if (!TextUtils.isEmpty(questionId)) {
            questionIds.add(questionId);

            CommonVo.Questions questions = new CommonVo.Questions(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(),
                    DefaultPreferences.getUserIdString(), questionIds, type);
            HttpUtils
                    .getInstance()
                    .url(getUrl(ApiConst.POST_REMOVE_COLLECT))
                    .header(getHeader())
                    .postJson(JsonUtils.getJsonString(questions))
                    .start(new HttpUtils.BaseCallBack() {
                        @Override
                        public void onError(String errorMsg) {
                            Log.e(TAG, errorMsg);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response);
                            // As in removeError, a type of "1" triggers the toast on any HTTP
                            // success.
                            if ("1".equals(type))
                                ToastUtils.makeToast("已清空收藏题");
                        }
                    });

        }
    }

    /**
     * 获取模考记录
     */
    public void getMokaoRecord(ApiInter.OnObjectListener onObjectListener) {
        // Asks for the stored user's mock-exam records under the current car type and subject.
        CommonVo.MokaoRecord mokaoRecord = new CommonVo.MokaoRecord(DefaultPreferences.getUserIdString(), LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_MOKAO_RECORD))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(mokaoRecord))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onObjectListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        // A null parse becomes a no-data message, so the caller cannot tell an
                        // empty history from a bad body.
                        ExamRecoreDto examRecoreDto = AppHelper.httpRequest(response, ExamRecoreDto.class);
                        if (examRecoreDto != null) {
                            onObjectListener.onSuccess(examRecoreDto);
                        } else onObjectListener.onError("暂无数据");
                    }
                });
    }

    public void getMokaoRecordXY(String userId, int kmType, ApiInter.OnObjectListener onObjectListener) {
        // Takes the user id and subject from the caller and keeps only the car type from
        // preferences, so the same endpoint serves records for a user id other than the stored
        // one.
        CommonVo.MokaoRecord mokaoRecord = new CommonVo.MokaoRecord(userId, LearnPreferences.getLearnCarTypeToApi(), kmType);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_MOKAO_RECORD))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(mokaoRecord))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onObjectListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        // Same handling as getMokaoRecord: a parsed ExamRecoreDto on success, the
                        // no-data message otherwise.
                        ExamRecoreDto examRecoreDto = AppHelper.httpRequest(response, ExamRecoreDto.class);
                        if (examRecoreDto != null) {
                            onObjectListener.onSuccess(examRecoreDto);
                        } else
                            onObjectListener.onError("暂无数据");
                    }
                });
    }

    /**
     * 模考考试保存答案
     */
    public void postMokaoInfo(int examScore, String costTime) {
        List<CommonVo.MokaoConmit.ExamInfo> examInfos = new ArrayList<>();
        // Each call submits one score and time, wrapped in a one-element list with the current car
        // type and subject.
        examInfos.add(new CommonVo.MokaoConmit.ExamInfo(examScore, costTime));
        // The body carries the stored user id and the current car type and subject around the
        // one-element list.
        CommonVo.MokaoConmit mokaoConmit = new CommonVo.MokaoConmit(DefaultPreferences.getUserIdString(),
                LearnPreferences.getLearnCarTypeToApi(),
                LearnPreferences.getLearnKMType(),
                examInfos);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_MOKAO_CONMIT))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(mokaoConmit))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        // The submission has no listener; both outcomes are only logged.
                        Log.e(TAG, errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                    }
                });
    }

    /**
     * 获取错题集合 收藏集合数量
     */
    public void postECCount(ApiInter.OnObjectListener onObjectListener) {
        // Counts are asked for the stored user under the current car type and subject.
        CommonVo.ECCount ecCount = new CommonVo.ECCount(DefaultPreferences.getUserIdString(), LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_ERROR_COLLECT_COUNT))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(ecCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onObjectListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        // Success hands on the parsed ECCountDto; a null parse becomes a no-data
                        // message.
                        ECCountDto ecCountDto = AppHelper.httpRequest(response, ECCountDto.class);
                        if (ecCountDto != null) {
                            onObjectListener.onSuccess(ecCountDto);
                        } else
                            onObjectListener.onError("暂无数据");
                    }
                });
    }

    /**
     * 收藏列表
     */
    public void getCollectList(ApiInter.OnRequestListener onRequestListener) {
        // Same ECCount body as postECCount, sent to the collect list endpoint; the raw body is
        // passed on.
        CommonVo.ECCount ecCount = new CommonVo.ECCount(DefaultPreferences.getUserIdString(), LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_COLLECT_LIST))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(ecCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 错题列表
     */
    public void getErrorList(ApiInter.OnRequestListener onRequestListener) {
        // Same body again, for the wrong-question list; errors are not logged here, unlike
        // getCollectList.
        CommonVo.ECCount ecCount = new CommonVo.ECCount(DefaultPreferences.getUserIdString(), LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_ERROR_LIST))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(ecCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 获取章节练习内容
     */
    public void getClassifyIdList(String classifyId, ApiInter.OnRequestListener onRequestListener) {
        // The city id falls back to an empty string when none is stored and is sent with
        // classifyId and the current car type and subject.
        String cityId = MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "");
        CommonVo.GetBanks getBanks = new CommonVo.GetBanks(cityId, classifyId, LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_CLASSIFYIDS))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(getBanks))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);

                        // httpRequestListForTemp extracts the list JSON; an empty result gives
                        // onError with an empty message.
                        String json = AppHelper.httpRequestListForTemp(response);
                        if (TextUtils.isEmpty(json)) {
                            onRequestListener.onError("");
                        } else {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    /**
     * 学员私教  -- 专项、章练
     */
    public void getBankList(String[] classifyIds, String classifyId, ApiInter.OnRequestListener onRequestListener) {
        // A null classifyIds means no request and no callback; a non-null array must hold at least
        // one entry, since its first element is read directly.
        String cityId = MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "");
        if (classifyIds != null) {
            List<ClassifyIdVo> classifyIdVoList = new ArrayList<>();
            // Only the first two ids are used. Example: an array of a and an empty string sends
            // one ClassifyIdVo; an array of a, b and c sends two, for a and b.
            classifyIdVoList.add(new ClassifyIdVo(classifyIds[0]));
            if (classifyIds.length > 1 && !TextUtils.isEmpty(classifyIds[1]))
                classifyIdVoList.add(new ClassifyIdVo(classifyIds[1]));

            // The list of classify ids travels with the user id, city id, classifyId, car type and
            // subject; the raw body is returned.
            CommonVo.GetBankList bankList = new CommonVo.GetBankList(DefaultPreferences.getUserIdString(), cityId, classifyId,
                    LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), classifyIdVoList);
            HttpUtils
                    .getInstance()
                    .url(getUrl(ApiConst.POST_GET_BANKS))
                    .header(getHeader())
                    .postJson(JsonUtils.getJsonString(bankList))
                    .start(new HttpUtils.BaseCallBack() {
                        @Override
                        public void onError(String errorMsg) {
                            onRequestListener.onError(errorMsg);
                        }

                        @Override
                        public void onResponse(String response) {
                            onRequestListener.onSuccess(response);
                        }
                    });
        }
    }

    public void getClassifyIdListOld(String classifyId, ApiInter.OnRequestListener onRequestListener) {
        // Sends the same GetBanks body to the same endpoint as getClassifyIdList, but hands on the
        // raw body instead of the extracted list, so an empty list is not turned into an error.
        String cityId = MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "");
        CommonVo.GetBanks getBanks = new CommonVo.GetBanks(cityId, classifyId, LearnPreferences.getLearnCarTypeToApi(),
                LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_CLASSIFYIDS))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(getBanks))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).json(response);
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 获取题库列表
     */
    public void getBankList(String classifyId, ApiInter.OnRequestListener onRequestListener) {
        // Same endpoint as the array overload, with null in place of the classify id list and no
        // null guard, so a request always goes out.
        String cityId = MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "");
        CommonVo.GetBankList bankList = new CommonVo.GetBankList(DefaultPreferences.getUserIdString(), cityId, classifyId,
                LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), null);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_GET_BANKS))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(bankList))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 上报题目问题
     */
    public void postQuestionsError(String questionId, int sort, int errorType, String content) {
        // Reports a problem with one question: the stored user id, questionId, sort, errorType and
        // free text content are sent as given, and both outcomes are only logged.
        CommonVo.QusetionsError error = new CommonVo.QusetionsError(DefaultPreferences.getUserIdString(), questionId, sort, errorType, content);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_QUESTIONS_ERROR))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(error))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                    }
                });
    }

    /**
     * 直播列表
     */
    public void postLiveList(int carType, int kmType, ApiInter.OnRequestListener onRequestListener) {
        // The user id is null here; car type and subject come from the arguments rather than from
        // LearnPreferences.
        CommonVo.ECCount infoBase = new CommonVo.ECCount(null, carType, kmType);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.GET_LIVE_LIST))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(infoBase))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        LiveListDto body = LiveListDto.resolve(response);
                        if (body != null && AppHelper.isSuccess(body.getCode())) {
                            // The raw body is cached under key_live_lists only on success, so the
                            // last good list stays in MMKV after a failed call.
                            MmkvUtil.getMMKV().encode("key_live_lists", response);
                            onRequestListener.onSuccess(response);
                        } else
                            onRequestListener.onError("暂无数据");
                    }
                });
    }

    /**
     * 周边自费
     */
    public void getCommunity(ApiInter.OnRequestListener onRequestListener) {
        // A GET with only the Bearer header; the list JSON is extracted and an empty one becomes a
        // no-items message.
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_QUERY_COMMODITY))
                .header(getHeader())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {

                        String json = AppHelper.httpRequestList(response);
                        if (TextUtils.isEmpty(json)) {
                            onRequestListener.onError("暂无自费");
                        } else {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    /**
     * 支付宝支付接口
     */
    public void payAli(int price, String orderId, ApiInter.OnRequestListener onRequestListener) {
        // price is an int sent with the order id and the stored user id.
        CommonVo.PayInfo payInfo = new CommonVo.PayInfo(DefaultPreferences.getUserIdString(), orderId, price);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_ALI_PAY))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(payInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        BaseResp baseRespOld = BaseResp.resolve(response);
                        // Only code 1000 counts as success, and its data is cast to String, so the
                        // server must return a string there; any other code gives a fixed
                        // order-error message.
                        if (baseRespOld.getCode() == 1000) {
                            onRequestListener.onSuccess((String) baseRespOld.getData());
                        } else {
                            onRequestListener.onError("订单异常");
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    public void payWeixin(int price, String orderId, ApiInter.OnObjectListener onRequestListener) {
        // Same PayInfo body as payAli, sent to the WeChat pay endpoint.
        CommonVo.PayInfo payInfo = new CommonVo.PayInfo(DefaultPreferences.getUserIdString(), orderId, price);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_WEIXIN_PAY))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(payInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The data is parsed into WXPayDto and handed on whole; a null parse gives
                        // a payment-failed message.
                        WXPayDto baseRespOld = (WXPayDto) AppHelper.httpRequest(response, WXPayDto.class);
                        if (baseRespOld != null) {
                            onRequestListener.onSuccess(baseRespOld);
                        } else {
                            onRequestListener.onError("支付失败");
                        }
                    }
                });
    }

    public void getK2K3Info(ApiInter.OnRequestListener onRequestListener) {
        // Posts the stored user id to read VIP entitlement entries.
        CommonVo.UserInfo userInfo = new CommonVo.UserInfo(DefaultPreferences.getUserIdString());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_K2_K3_INFO))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.t(TAG).json(response);
                        Log.e("nan", response);
                        VipInfoDto vipInfoDto = VipInfoDto.resolve(response);
                        if (vipInfoDto != null) {
                            if (vipInfoDto.getCode() == 1000) {
                                // Stored VIP dates are cleared before the new ones are written, so
                                // any type absent from this response ends up with no date.
                                LearnPreferences.cleanVideoVipOnDate();
                                List<VipInfoDto.DataDTO> vips = vipInfoDto.getData();
                                if (vips != null && vips.size() > 0) {
                                    for (VipInfoDto.DataDTO v : vips) {
                                        // Keeps the first ten characters of onDate, keyed by VIP
                                        // type; a shorter string would throw
                                        // StringIndexOutOfBoundsException inside the callback.
                                        LearnPreferences.setVideoVipOnDate(v.getVipType(), v.getOnDate().substring(0, 10));
                                    }
                                }
                                // Success carries an empty string; callers read the dates back
                                // from LearnPreferences.
                                onRequestListener.onSuccess("");
                            } else onRequestListener.onError("暂无数据");
                        } else
                            onRequestListener.onError("暂无数据");
                    }
                });
    }

    /**
     * 获取城市列表
     */
    public void getCityList(ApiInter.OnRequestListener onRequestListener) {
        // A GET with only the Bearer header; an empty extracted list becomes a no-data message.
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.GET_CITY_LIST))
                .header(getHeader())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        String json = AppHelper.httpRequestList(response);
                        if (TextUtils.isEmpty(json)) {
                            onRequestListener.onError("暂无数据");
                        } else {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }


    /**
     * 文章列表接口
     */
    public void getArticleList(ApiInter.OnRequestListener onRequestListener) {
        // Uses the same ECCount body as the error and collect calls, tied to the current car type
        // and subject.
        CommonVo.ECCount ecCount = new CommonVo.ECCount(DefaultPreferences.getUserIdString(), LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.GET_ARTICLE_LIST))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(ecCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {

                        String json = AppHelper.httpRequestList(response);
                        if (TextUtils.isEmpty(json)) {
                            onRequestListener.onError("暂无文章 ");
                        } else {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    /**
     * 私教视频列表
     */
    public void getVideoList(int type, int course, ApiInter.OnRequestListener onRequestListener) {
        // VideoList carries type and course as given, with the car type from preferences.
        CommonVo.VideoList videoList = new CommonVo.VideoList(type, LearnPreferences.getLearnCarTypeToApi(), course);
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_VIDEO_LIST))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(videoList))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {

                        String json = AppHelper.httpRequestList(response);
                        if (TextUtils.isEmpty(json)) {
                            onRequestListener.onError("暂无视频 ");
                        } else {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    /**
     * 账号注销
     */
    public void writeOff(ApiInter.OnRequestListener onRequestListener) {

        // Posts the stored user id with the Bearer header to cancel the account.
        CommonVo.UserInfo userInfo = new CommonVo.UserInfo(DefaultPreferences.getUserIdString());
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.POST_CANCEL_LATION))
                .header(getHeader())
                .postJson(JsonUtils.getJsonString(userInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The outcome is shown as a toast here as well as passed to the listener,
                        // so callers should not toast again.
                        boolean result = AppHelper.httpRequestBoolean(response);
                        if (result) {
                            ToastUtils.makeToast("注销成功");
                            onRequestListener.onSuccess("");
                        } else {
                            ToastUtils.makeToast("注销失败");
                            onRequestListener.onError("注销失败");
                        }
                    }
                });

    }

    /**
     * 检查版本更新
     */
    public void versionCode() {
        // A GET with only the Bearer header; the response is logged and run through the boolean
        // check.
        HttpUtils
                .getInstance()
                .url(getUrl(ApiConst.GET_VERSION_CODE))
                .header(getHeader())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);

                        AppHelper.httpRequestBoolean(response);
                    }
                });
    }

    /**
     * 新版本 版本检查
     */
    public void versionCodeNew(Activity activity, final boolean isShow) {
        // The query string carries a fixed version, os 0, the device model from DeviceUtils, and
        // the user id from BaseDefaultPreferences rather than DefaultPreferences.
        String url = getUrl(ApiConst.GET_VERSION_CODE_NEW)
                + "?appVersion=3.0.9&os=0&phoneBrand=" + DeviceUtils.getModel()
                + "&userId=" + BaseDefaultPreferences.getUserIdString();
        HttpUtils
                .getInstance()
                .url(url)
                .header(getHeader())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e("版本更新e01", errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("版本更新e02", response);
                        int code = AppHelper.httpRequestCode(response);
                        // Only code 1000 is parsed. A tipFlag of Y opens the update dialog on the
                        // given activity; otherwise isShow decides whether to toast that the app
                        // is current. Other codes and errors are only logged.
                        if (code == 1000) {
                            BeanAppVersion beanAppVersion = gson.fromJson(response, BeanAppVersion.class);
                            if (beanAppVersion.getData().getTipFlag().equals("Y")) {
                                DialogUpdateAppNew dialogUpdateApp = new DialogUpdateAppNew(activity, beanAppVersion);
                                dialogUpdateApp.show();
                            } else if (isShow) {
                                UtilToast.showSucc("已经是最新版本啦");
                            }
                        }
                    }
                });
    }


    /**
     * 根据classifyId - x获取bankID
     */
    public void getBanksIdsQueryLrjk(String classifyId[], ApiInter.OnRequestListener onRequestListener) {
        // Sends the classify id array in BanksIdsQuery to the lrjk backend with the raw lrjk
        // token.
        CommonVo.BanksIdsQuery banks = new CommonVo.BanksIdsQuery(classifyId);
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_BANKS_CLASSIFYIDS_ONLY_QUERY))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(banks))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // httpRequestListLrjk extracts the list JSON for the lrjk response shape;
                        // onSuccess fires only when it is non-empty.
                        String json = AppHelper.httpRequestListLrjk(response);
                        if (!TextUtils.isEmpty(json)) {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    /**
     * 根据车型 和科目获取题库数量
     */
    public void getBanksCount(String cityId, int kmType, ApiInter.OnRequestListener onRequestListener) {
        // cityId and kmType come from the caller, and only the car type is read from preferences.
        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(LearnPreferences.getLearnCarTypeToApi(), kmType, cityId);
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_BANKS_COUNT))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(banksCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // A non-empty extracted list goes to onSuccess; an empty one gives a
                        // request-error message.
                        String json = AppHelper.httpRequestListLrjk(response);
                        if (!TextUtils.isEmpty(json)) {
                            onRequestListener.onSuccess(json);
                        } else {
                            onRequestListener.onError("请求异常");
                        }
                    }
                });
    }

    /**
     * 获取banks
     **/
    public void getBanksClassifyId(final ApiInter.OnRequestListener onRequestListener) {
        // Same BanksCount shape as getBanksCount, but subject and city id are both read from
        // stored settings, with an empty city id when none is saved.
        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", ""));
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_BANKS_COUNT_ALL))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(banksCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("classify/queryClassify", response);
                        // The raw body is passed on after logging, without extraction.
                        onRequestListener.onSuccess(response);
                    }
                });
    }

    /**
     * 获取token
     */
    public void getToken() {
        // No auth header: the lrjk token is fetched by the user id from BaseDefaultPreferences
        // alone, placed in the query string.
        Log.e("换取懒人userid-旧userid", BaseDefaultPreferences.getUserIdString());
        HttpUtils.getInstance()
                .url(getUrlLrjk(ApiConst.GET_TOKEN) + "?userId=" + BaseDefaultPreferences.getUserIdString())
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e("获取toekn失败", errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The body is parsed as BaseResponse and its body cast to String, then
                        // stored as the lrjk token that getHeaderLrjk reads on the next lrjk
                        // request.
                        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);

                        MmkvUtil.getMMKV().encode("key_sp_authorization_lrjk", (String) baseResponse.getBody());

                    }
                });
    }

    /**
     * 获取token
     */
    public void getToken(String userId) {
        // Same request as the no-argument overload, but with the caller's user id in the query
        // string.
        KLog.d("userId000", userId);
        HttpUtils.getInstance()
                .url(getUrlLrjk(ApiConst.GET_TOKEN) + "?userId=" + userId)
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e("获取toekn失败", errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);

                        // Overwrites the stored lrjk token with the body of this response.
                        MmkvUtil.getMMKV().encode("key_sp_authorization_lrjk", (String) baseResponse.getBody());

                    }
                });
    }

    /**
     * 临时token
     */
    public void getTokenForTemp(String userId) {
        // Identical request and storage to getToken with a user id; the fetched token lands in the
        // same MMKV key.
        KLog.d("userId000", userId);
        HttpUtils.getInstance()
                .url(getUrlLrjk(ApiConst.GET_TOKEN) + "?userId=" + userId)
                .get()
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e("获取toekn失败", errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                        MmkvUtil.getMMKV().encode("key_sp_authorization_lrjk", (String) baseResponse.getBody());
                    }
                });
    }

    public void getECAdd(int addType, String questionId, final String questionId2) {
        // choose is always sent as 0; the question is identified by questionId and questionId2.
        int choose = 0;
        // The body carries the current car type and subject, addType, the fixed choose value and
        // both ids.
        CommonVo.ECAdd ecAdd = new CommonVo.ECAdd(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), addType, choose, questionId, questionId2);
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_ERROR_COLLECT_SAVE))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(ecAdd))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.makeToast(errorMsg);
                        Log.e(TAG, errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        // The toast is picked from the type stored in ecAdd, which the callback
                        // captures: 0 gives the wrong-question message and any other value the
                        // collected message, shown on any HTTP success.
                        if (ecAdd.getType() == 0) {
                            ToastUtils.makeToast("已存入错题");
                        } else {
                            ToastUtils.makeToast("已存入收藏题");
                        }
                    }
                });
    }

    public void getECCount(int addType, final ApiInter.OnRequestListener onRequestListener) {
        // Asks the lrjk backend for a count under the current car type and subject, split by
        // addType.
        CommonVo.ECcountLrjk ecCount = new CommonVo.ECcountLrjk(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), addType);
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_ERROR_COLLECT_COUNT_LRJK))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(ecCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        String body = (String) AppHelper.httpRequestLrjk(response, String.class);
                        if (!TextUtils.isEmpty(body)) {
                            // The count may arrive as a decimal, so it is parsed as a double and
                            // truncated to int. Example: 12.0 becomes 12, and a non-numeric body
                            // leaves 0, so the listener gets 0.
                            double count = 0;
                            try {
                                count = Double.parseDouble(body);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            onRequestListener.onSuccess("" + (int) count);
                        } else {
                            onRequestListener.onError("");
                        }
                    }
                });
    }

    // 收藏列表与错题详情

    /**
     * type-  0代表错题
     **/
    public void getECInfoList(int type, int addType, final ApiInter.OnRequestListener onRequestListener) {

        // type 0 selects the wrong-question detail list; any other value selects the collect query
        // endpoint. The body carries addType, as getECCount's does.
        String url = type == 0 ? ApiConst.POST_ERROR_COLLECT_LIST_INFO : ApiConst.POST_COURSEID_ERROR_COLLECT_QUERRY;

        // Same ECcountLrjk body as getECCount; only the endpoint differs by type.
        CommonVo.ECcountLrjk ecCount = new CommonVo.ECcountLrjk(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), addType);
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(url))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(ecCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        NLog.e(TAG, response);
                        // The list JSON is extracted and handed on only when non-empty.
                        String json = AppHelper.httpRequestListLrjk(response);
                        if (!TextUtils.isEmpty(json)) {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    public void getECInfo(final ApiInter.OnRequestListener onRequestListener) {
        // Asks for the wrong and collected question lists under the current car type and subject.
        CommonVo.ECInfoLrjk ecInfoLrjk = new CommonVo.ECInfoLrjk(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_ERROR_COLLECT_LIST))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(ecInfoLrjk))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        String json = AppHelper.httpRequestListLrjk(response);
                        if (!TextUtils.isEmpty(json)) {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    public void getECRemove(int questionId, int addType, final ApiInter.OnRequestListener onRequestListener) {
        // Removes one question by numeric id and addType under the current car type and subject;
        // the listener may be null, so each call on it is guarded.
        CommonVo.ECRemoveLrjk ecRemove = new CommonVo.ECRemoveLrjk(questionId, addType, LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType());
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_ERROR_COLLECT_REMOVE))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(ecRemove))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        if (onRequestListener != null)
                            onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        if (onRequestListener != null)
                            onRequestListener.onSuccess(response);
                    }
                });
    }

    // 同步或错题收藏
    public void getECAddAll(List<CommonVo.ECAdd> ecAdd) {
        // Sends the whole list as one JSON array in a single request to the lrjk batch-save
        // endpoint, and only logs the reply.
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_ERROR_COLLECT_LIST_SAVE))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(ecAdd))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                    }
                });
    }

    public void getECRemoveAll(int type, final ApiInter.OnRequestListener onRequestListener) {
        // Uses the same endpoint as getECRemove but with a body carrying only type. Success
        // is judged by the lrjk boolean check, not by HTTP success alone.
        CommonVo.ECRemoveAllLrjk ecRemoveAllLrjk = new CommonVo.ECRemoveAllLrjk(type);
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_ERROR_COLLECT_REMOVE))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(ecRemoveAllLrjk))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        if (onRequestListener != null)
                            onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        if (AppHelper.httpRequestBooleanLrjk(response)) {
                            if (onRequestListener != null)
                                onRequestListener.onSuccess(response);
                        } else if (onRequestListener != null) onRequestListener.onError("网络异常");
                    }
                });
    }

    /*-----------------------------题库列表 开------------------------------ */

    public void getExamBankListLrjk(final ApiInter.OnRequestListener onRequestListener) {

        int kmType;
        // Chooses the subject sent with the exam bank query. When key_sp_subject5 holds "1" the
        // stored subject is used as is; otherwise subject 5 is mapped to 1. Example: stored
        // subject 5 with the flag unset sends 1, while subject 4 sends 4 either way.
        if ("1".equals(MmkvUtil.getMMKV().decodeString("key_sp_subject5"))) {
            kmType = LearnPreferences.getLearnKMType();
        } else {
            kmType = LearnPreferences.getLearnKMType() == 5 ? 1 : LearnPreferences.getLearnKMType();
        }

        String cityId = MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "");
        // The city id falls back to an empty string, and the car type comes from preferences.
        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(LearnPreferences.getLearnCarTypeToApi(), kmType, cityId);

        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_CITI_MK))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(banksCount))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The extracted list JSON is handed on only when non-empty.
                        String json = AppHelper.httpRequestListLrjk(response);
                        if (!TextUtils.isEmpty(json)) {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    /*-----------------------------题库列表 关------------------------------ */

    /*-----------------------------专项 开------------------------------ */

    /**
     * 获取专项名称
     */
    public void getClassifyIdListLrjk(int type, final ApiInter.OnRequestListener onRequestListener) {
        // type goes into LocationBank with the current car type and subject.
        CommonVo.LocationBank bank = new CommonVo.LocationBank(LearnPreferences.getLearnCarTypeToApi(), LearnPreferences.getLearnKMType(), type);
        // URL and header are built through getInstance rather than this; when the method runs on
        // the singleton the two are the same object.
        HttpUtils
                .getInstance()
                .url(getInstance().getUrlLrjk(ApiConst.POST_CUSTOM_CLASSIFY_LIST))
                .header(getInstance().getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(bank))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, errorMsg);
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty extracted list becomes a no-data message; otherwise the list
                        // JSON is passed on.
                        String json = AppHelper.httpRequestListLrjk(response);
                        if (TextUtils.isEmpty(json)) {
                            onRequestListener.onError("暂无数据");
                        } else {
                            onRequestListener.onSuccess(json);
                        }
                    }
                });
    }

    /**
     * 根据传过去的classifyId，后台查询到题库数据
     */
    public void getBanksIdsQueryPreExam(String classifyId[], final ApiInter.OnRequestListener onRequestListener) {
        // Same endpoint and body as getBanksIdsQueryLrjk, but the reply is read in the older
        // errcode shape rather than through httpRequestListLrjk.
        CommonVo.BanksIdsQuery idsQuery = new CommonVo.BanksIdsQuery(classifyId);
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_BANKS_CLASSIFYIDS_ONLY_QUERY))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(idsQuery))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.e("getBanksIdsQuery", response);
                        // errcode 0 means success; the data is re-serialized to a JSON string for
                        // the listener, and anything else becomes a network-error message.
                        BaseRespOld baseRespOld = BaseRespOld.resolve(response);
                        if (baseRespOld != null && baseRespOld.getErrcode() == 0) {
                            response = JsonUtils.toJson(baseRespOld.getData());
                            onRequestListener.onSuccess(response);
                        } else {
                            onRequestListener.onError("网络异常");
                        }
                    }
                });
    }

    public void sendMokaoRecord(BeanExamRecordLrjk beanExamRecordLrjk, int type) {
        // Posts the record bean as is to the lrjk backend; the reply goes only through the boolean
        // check, with no listener.
        HttpUtils
                .getInstance()
                .url(getUrlLrjk(ApiConst.POST_UPDATE_MOKAO_RECORD))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(beanExamRecordLrjk))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onResponse(String response) {
                        AppHelper.httpRequestBooleanLrjk(response);
                    }
                });
    }

    /**
     * 根据classifyId获取测验、章练、专项数据
     */
    public void getBanksQuery(EnumLearnType enumLearnType, int type, int page, int pageSize, String classifyId[], final ApiInter.OnRequestListener onRequestListener) {

        // type, page, pageSize and the classify id array are packed into one BanksQuery body.
        CommonVo.BanksQuery query = new CommonVo.BanksQuery(type, page, pageSize, classifyId);

        // type 3 selects the classifyIds query endpoint; every other type selects the typed
        // query endpoint. The same BanksQuery body is sent to either one.
        String url = type == 3 ? ApiConst.POST_BANKS_CLASSIFYIDS_QUERY : ApiConst.POST_BANKS_CLASSIFYIDS_QUERY_TYPE;

        HttpUtils.getInstance()
                .url(getUrlLrjk(url))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(query))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The raw body goes to onSuccess with no extraction or code check.
                        onRequestListener.onSuccess(response);
                    }
                });

    }

    public void getMokaoRecordLrjk(final ApiInter.OnRequestListener onRequestListener) {
        // Only the current subject is sent; the car type is not part of this body.
        CommonVo.SubjectInfo subjectInfo = new CommonVo.SubjectInfo(LearnPreferences.getLearnKMType());
        HttpUtils.getInstance()
                .url(getUrlLrjk(ApiConst.POST_QUERRY_MOKAO_RECORD))
                .header(getHeaderLrjk())
                .postJson(JsonUtils.getJsonString(subjectInfo))
                .start(new HttpUtils.BaseCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        onRequestListener.onError(errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {

                        // The list JSON is extracted first and logged before the emptiness check.
                        String json = AppHelper.httpRequestListLrjk(response);

                        Log.e("datasdatasdatas", json);

                        // Any empty array anywhere in the text counts as no records, not just an
                        // empty top-level list, and such a reply gets the prompt to go practise.
                        if (!TextUtils.isEmpty(json) && !json.contains("[]")) {

                            onRequestListener.onSuccess(json);

                        } else {
                            onRequestListener.onError("暂无模考记录快去做题吧~");
                        }

                    }
                });
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, not when
     * HttpRequest itself is loaded.
     */
    private static class SingletonHolder {
        /**
         * Constructed once per class loader; its constructor also sets the shared gson used by the
         * callbacks.
         */
        private static final HttpRequest INSTANCE = new HttpRequest();
    }

}
