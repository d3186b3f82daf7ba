/*
 * Sends device, push, share and WeChat subscription reports to the server and fetches static
 * parameters, each as an AsyncTaskManager request with id 1. The singleton keeps share fields and
 * push fields. setShareInfo and setPushInfo fill them, and uploadShareInfo and uploadPushInfo read
 * them later inside doInBackground, so the setters should run first. The setters skip empty
 * values, so earlier values persist until replaced. getStaticParam groups the returned items into
 * one JSON object, converts it to BeanStaticParam and caches it through StaticParamPreferences.
 */
package com.jx885.axjk.proxy.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.model.BeanStaticParam;
import com.jx885.axjk.proxy.http.response.StaticParamResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.NLog;

import java.util.List;

/**
 * 上报
 *
 */
public class SendApiController {

    private static SendApiController sInstance;

    /**
     * Share details set by setShareInfo and read by uploadShareInfo's task. Nothing clears them,
     * so later uploads resend the same values unless they are replaced.
     */
    private String mTarget, mWay, mContentType;

    /**
     * Push details set by setPushInfo. A successful uploadPushInfo clears both times but keeps the
     * task id.
     */
    private String mPushTaskId, mClickTime, mReceiveTime;


    public static SendApiController getInstance() {
        // Double-checked creation. The lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (SendApiController.class) {
                if (sInstance == null) {
                    sInstance = new SendApiController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uploads the push token together with the brand code. The result is ignored either way.
     */
    public void updateToken(final String token, final int brand) {
        AsyncTaskManager.getInstance(App.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkAction.uploadPushToken(token, brand);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {

            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

    /**
     * Static, so it needs no instance. The lambda-free anonymous listener captures templateId and
     * openId, which are effectively final parameters.
     */
    public static void sendWxSubMsg(String templateId, String openId) {

        AsyncTaskManager.getInstance(App.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkAction.sendWxSubMsg(templateId, openId);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });

    }

    public void uploadShareInfo() {
        AsyncTaskManager.getInstance(App.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                // The user id is read when the task runs. When none is stored, an empty string is
                // sent, so the share is still reported.
                String userId = BaseDefaultPreferences.getUserIdString();
                return AxjkAction.uploadShareInfo(TextUtils.isEmpty(userId) ? "" : userId, mTarget, mWay, mContentType);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {

            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

    public void uploadPushInfo() {

        // Nothing is sent unless at least one of the two times has been set.
        if (TextUtils.isEmpty(mClickTime) && TextUtils.isEmpty(mReceiveTime)) return;

        AsyncTaskManager.getInstance(App.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String actionString) throws HttpException {
                return AxjkAction.uploadPushInfo(mPushTaskId, mClickTime, mReceiveTime);
            }

            @Override
            public void onSuccess(int requestCode, Object object) {
                // The times are cleared only on success. A failed upload keeps them, so the next
                // uploadPushInfo sends them again unless setPushInfo has replaced them.
                mClickTime = null;
                mReceiveTime = null;
            }

            @Override
            public void onFailure(int requestCode, int state, Object object) {

            }
        });
    }

    /**
     * 发送静态参数请求
     */
    public void getStaticParam() {
        // Fetches static parameters. On a successful, non-empty response it rebuilds the cached
        // BeanStaticParam, and a failure is only logged.
        AsyncTaskManager.getInstance(App.getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int i, String s) throws HttpException {
                return AxjkAction.getStaticParam();
            }

            @Override
            public void onSuccess(int i, Object object) {
                StaticParamResponse response = (StaticParamResponse) object;
                NLog.e("静态参数---", response.toString());
                if (response.isSucc()) {
                    List<StaticParamResponse.ItemBean> data = response.getData();
                    if (data != null && data.size() > 0) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObjectShareStudent = new JSONObject();
                        JSONObject jsonObjectShareCoach = new JSONObject();
                        JSONObject jsonObjectBankCount = new JSONObject();
                        for (StaticParamResponse.ItemBean itemBean : data) {
                            // The order of the tests decides where an item goes. Type static comes
                            // first. Then the key subject5 of any other type is stored in MMKV
                            // under key_sp_subject5. The remaining known types go into their
                            // sub-objects, and any other type is dropped. For example, type
                            // shareCoach with key title and value x ends up as shareCoach.title =
                            // x.
                            if (TextUtils.equals("static", itemBean.getType())) {
                                jsonObject.put(itemBean.getKey(), itemBean.getValue());
                            } else if (TextUtils.equals("subject5", itemBean.getKey())) {
                                MmkvUtil.getMMKV().encode("key_sp_subject5", itemBean.getValue());
                            } else if (TextUtils.equals("shareStudent", itemBean.getType())) {
                                jsonObjectShareStudent.put(itemBean.getKey(), itemBean.getValue());
                            } else if (TextUtils.equals("shareCoach", itemBean.getType())) {
                                jsonObjectShareCoach.put(itemBean.getKey(), itemBean.getValue());
                            } else if (TextUtils.equals("bankCount", itemBean.getType())) {
                                // Items of type bankCount and of type withdrawalResults are both
                                // gathered into the same bankCount object.
                                jsonObjectBankCount.put(itemBean.getKey(), itemBean.getValue());
                            } else if (TextUtils.equals("withdrawalResults", itemBean.getType())) {
                                jsonObjectBankCount.put(itemBean.getKey(), itemBean.getValue());
                            }
                        }
                        // The three sub-objects are added even when empty, and they go in after
                        // the static items. A static item keyed shareStudent, shareCoach or
                        // bankCount would therefore be replaced here.
                        jsonObject.put("shareStudent", jsonObjectShareStudent);
                        jsonObject.put("shareCoach", jsonObjectShareCoach);
                        jsonObject.put("bankCount", jsonObjectBankCount);
                        // fastjson maps the keys of the assembled object onto BeanStaticParam
                        // fields. A null result is only logged, and the previous cache stays in
                        // place.
                        BeanStaticParam beanStaticParam = JSON.toJavaObject(jsonObject, BeanStaticParam.class);
                        if (beanStaticParam != null) {
                            NLog.d("StaticParamPreferences", "静态参数缓存->开始");
                            StaticParamPreferences.set(beanStaticParam, false);
                        } else {
                            NLog.d("StaticParamPreferences", "静态参数缓存失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, int i1, Object o) {
                NLog.e("获取静态参数 failure", o + " ,state = " + i1);
            }
        });
    }

    /**
     * Uploads device details for the given context. Only a successful response calls
     * DefaultPreferences.unSendApiDevices, and a failure leaves that preference untouched.
     */
    public void sendDevices(Context context) {
        AsyncTaskManager.getInstance(App.getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int i, String s) throws HttpException {
                return AxjkAction.sendDevices(context);
            }

            @Override
            public void onSuccess(int i, Object object) {
                BaseJavaResponse resp = (BaseJavaResponse) object;
                if (resp.isSucc()) {
                    DefaultPreferences.unSendApiDevices();
                }
            }

            @Override
            public void onFailure(int i, int i1, Object o) {

            }
        });
    }

    /**
     * An empty or null argument keeps the previous value, so callers can update just one field.
     */
    public void setShareInfo(String target, String way, String contentType) {
        if (!TextUtils.isEmpty(target)) mTarget = target;
        if (!TextUtils.isEmpty(way)) mWay = way;
        if (!TextUtils.isEmpty(contentType)) mContentType = contentType;
    }

    /**
     * The argument order is receiveTime before clickTime, which is the reverse of the order in
     * uploadPushInfo's call. As with setShareInfo, empty arguments keep the previous values.
     */
    public void setPushInfo(String pushTaskId, String receiveTime, String clickTime) {
        if (!TextUtils.isEmpty(pushTaskId)) mPushTaskId = pushTaskId;
        if (!TextUtils.isEmpty(receiveTime)) mReceiveTime = receiveTime;
        if (!TextUtils.isEmpty(clickTime)) mClickTime = clickTime;
    }

}
