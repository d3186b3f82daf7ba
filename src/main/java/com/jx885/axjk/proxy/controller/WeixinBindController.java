/*
 * Runs WeChat authorization through the Umeng share SDK and reports the outcome to one registered
 * listener, optionally binding the WeChat identity to the user's account on the server first. A
 * caller gets the singleton, sets the listener and the bind flag, then calls authorizeWeChat with
 * an Activity. When authorization returns both an openid and a unionid, a BeanWXUser is built. If
 * the bind flag is set, bindWeixin sends it through AsyncTaskManager and, on success, stores the
 * returned user in UserPreferences before notifying the listener. The listener and the flag are
 * shared instance state, so a later setter call also affects callbacks still pending.
 */
package com.jx885.axjk.proxy.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selvivik.utils.ToastUtils;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.util.NLog;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeixinBindController {

    /**
     * Created lazily in getInstance, which checks again inside a lock on the class so only one
     * instance is created.
     */
    private static WeixinBindController sInstance;
    /**
     * Holds a single listener, and setting it replaces the previous one; every callback checks it
     * for null, so with none registered the results are dropped.
     */
    private IWeixinBindChangeListener mListeners;

    public interface IWeixinBindChangeListener {

        void onError(String error);

        void onCancel();

        void onWeixinBindChange(BeanWXUser weixinInfo, String error);
    }

    public static WeixinBindController getInstance() {
        if (sInstance == null) {
            synchronized (WeixinBindController.class) {
                if (sInstance == null) {
                    sInstance = new WeixinBindController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Read inside the authorization callback, so the value at completion time decides whether the
     * server bind runs; the default false skips it.
     */
    private boolean isNeedBindAccount;

    public void setNeedBindAccount(boolean needBindAccount) {
        this.isNeedBindAccount = needBindAccount;
    }

    public void setWeixinBindListener(IWeixinBindChangeListener listener) {
        mListeners = listener;
    }

    /**
     * 微信授权
     */
    public void authorizeWeChat(Context context) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        final SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        // The context is cast to Activity, so passing a non-Activity Context throws
        // ClassCastException.
        Activity activity = (Activity) context;
        // The listener gets onError, and execution still continues to the configuration and
        // platform-info request below.
        if (!umShareAPI.isInstall(activity, platform)) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                if (mListeners != null) {
                    mListeners.onError("手机未安装微信");
                }
            }
        }


        UMShareConfig shareConfig = new UMShareConfig();
        // Makes getPlatformInfo run the authorization step as well as fetch the profile.
        shareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(shareConfig);

        umShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.d("授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> maps) {
                Logger.d("授权成功");
                if (platform == SHARE_MEDIA.WEIXIN) {
                    // only the keys are logged, the values carry access tokens
                    NLog.e("maps=", maps.keySet());
                    // Keys missing from the SDK map come back as null.
                    String openId = maps.get("openid");
                    String unionId = maps.get("unionid");
                    String head = maps.get("profile_image_url");
                    String name = maps.get("screen_name");
                    String gender = maps.get("sex");
                    // Only openid and unionid are required; name, avatar and gender may be null or
                    // empty.
                    if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                        BeanWXUser weixinInfo = new BeanWXUser(unionId, openId, name, head, gender);
                        // With the flag true the listener hears back later from the server
                        // callback; with it false it is told at once with a null error.
                        if (isNeedBindAccount) {
                            bindWeixin(weixinInfo);
                        } else {
                            if (mListeners != null) {
                                mListeners.onWeixinBindChange(weixinInfo, null);
                            }
                        }
                    } else {
                        if (mListeners != null) {
                            mListeners.onError("账号信息有误");
                        }
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Shows a toast as well as notifying the listener, so the user sees the failure
                // even with no listener.
                ToastUtils.makeToast("授权失败");
                Logger.e(throwable.getMessage());
                if (platform == SHARE_MEDIA.WEIXIN) {
                    if (mListeners != null) {
                        mListeners.onError("微信授权失败");
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (mListeners != null) {
                    mListeners.onCancel();
                }
            }
        });
    }

    /**
     * Request code 1 identifies this task to AsyncTaskManager, and doInBackground performs the
     * network call. Each outcome calls onWeixinBindChange with the same weixinInfo, and a null
     * error means success.
     */
    private void bindWeixin(BeanWXUser weixinInfo) {
        AsyncTaskManager.getInstance(App.getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return AxjkAction.bindWeixin(weixinInfo);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetUserInfoResponse response = (GetUserInfoResponse) result;
                // Success needs both the success flag and non-null data. The user is saved before
                // notifying so the listener reads the updated login; otherwise the server message
                // becomes the error.
                if (response.isSucc() && response.getData() != null) {
                    UserPreferences.setLoginUser(response.getData());
                    if (mListeners != null) {
                        mListeners.onWeixinBindChange(weixinInfo, null);
                    }
                } else {
                    if (mListeners != null) {
                        mListeners.onWeixinBindChange(weixinInfo, response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (mListeners != null) {
                    // The error text is derived from the failure state and result object.
                    mListeners.onWeixinBindChange(weixinInfo, HttpUtils.getFailureDesc(state, result));
                }
            }
        });
    }
}
