/*
 * Sends blocking POST requests through a shared OkHttp client and turns each JSON reply into the
 * class the caller asks for. The three post variants pick how HttpParam encodes the body and then
 * share one private post, while postByJson sends HttpParam's own request body through postJson.
 * Both paths build the request with app-id headers, run it, and raise HttpException on a network
 * failure, a non-2xx status, an empty or unreadable body, or JSON that fails to parse. They then
 * read the error code and token from BaseResponse or BaseJavaResponse replies and either signal a
 * re-login or store the token.
 */
package com.jx885.library.http.network;

import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.jx885.library.BuildConfig;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.http.response.BaseResponse;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.AliLogUtils;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.NLog;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class HttpRequestV2 {

    private static HttpRequestV2 instance = null;

    /**
     * Builds the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static HttpRequestV2 getInstance() {
        if (instance == null) {
            synchronized (HttpRequestV2.class) {
                if (instance == null) {
                    instance = new HttpRequestV2();
                }
            }
        }
        return instance;
    }

    /**
     * 进行post请求
     *
     * @param requestUrl 请求地址
     * @param httpParam  请求参数
     * @return 请求结果数据
     */
    public <T> T post(final String requestUrl, HttpParam httpParam, Class<T> clazz) throws HttpException {
        // Method code 0 sends the body from getParamsPost.
        return post(requestUrl, httpParam, 0, clazz);
    }

    public <T> T postNetJson(final String requestUrl, HttpParam httpParam, Class<T> clazz) throws HttpException {
        return post(requestUrl, httpParam, 1, clazz);
    }

    public <T> T postRawJson(final String requestUrl, HttpParam httpParam, Class<T> clazz) throws HttpException {
        return post(requestUrl, httpParam, 2, clazz);
    }

    /**
     * Maps the method code to a body builder: 1 uses getParamsPostNet, 2 uses getParamsPostJson,
     * and any other value falls back to getParamsPost.
     */
    private <T> T post(final String requestUrl, HttpParam httpParam, int method, Class<T> clazz) throws HttpException {
        // The token starts empty, so a reply that is neither BaseResponse nor BaseJavaResponse
        // leaves the stored token unchanged.
        boolean needRelogin = false;
        String token = "";
        NLog.d("info", "/---------------------------------------------------");
        NLog.i("info", "|        " + requestUrl);
        NLog.i("info", "|");


        RequestBody paramsPost;
        if (method == 1) {
            paramsPost = httpParam.getParamsPostNet();
        } else if (method == 2) {
            paramsPost = httpParam.getParamsPostJson();
        } else {
            paramsPost = httpParam.getParamsPost();
        }


        // 创建request请求
        final Request request = new Request.Builder()
                .headers(HttpUtils.getHeader(httpParam.getAppId()))
                .post(paramsPost)
                .url(requestUrl)
                .build();
        // Logs headers from a second getHeader call, not the object attached to the request.
        NLog.e("header2:", HttpUtils.getHeader(httpParam.getAppId()));
        Response response = null;
        // http请求
        try {
            // execute() is synchronous and blocks the calling thread until the reply arrives or
            // the client gives up.
            response = HttpUtils.getOkHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures are uploaded through AliLogUtils before the generic "no response"
            // error is thrown.
            AliLogUtils.getInstance().asyncUploadLog(e.getMessage());
            NLog.e(requestUrl + "接口异常：无响应");
            throw new HttpException(HttpUtils.getDefErrTips("接口异常：无响应"));
        }
        // Only status codes 200 to 299 pass; a 500 reply, for example, logs the URL, the
        // parameters and the response, then throws.
        if (!response.isSuccessful()) {
            String message = "请求url:" + requestUrl + "\n参数:" + httpParam.getParamsValues2() + "\n错误的请求结果:" + response;
            XLog.d(message);
            throw new HttpException(HttpUtils.getDefErrTips("接口异常\n" + response));
        } else {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                AliLogUtils.getInstance().asyncUploadLog("empty body");
                NLog.e(requestUrl + "接口异常：无响应");
                throw new HttpException(HttpUtils.getDefErrTips("接口异常：无响应"));
            }
            String json;
            try {
                // string() reads the whole body in one pass, and the text is kept in json because
                // the body cannot be read a second time.
                json = responseBody.string();
            } catch (IOException e) {
                AliLogUtils.getInstance().asyncUploadLog(e.getMessage());
                NLog.e(requestUrl + "接口异常：无响应");
                throw new HttpException(HttpUtils.getDefErrTips("接口异常：无响应"));
            }
            if (BuildConfig.Dev) {
                Log.d("info", "|--------【响应】");
                Log.i("info", "|        " + json);
                Log.d("info", "\\---------------------------------------------------");
            }

            T bean;
            try {
                // A parse failure puts the URL and the raw JSON into the thrown message, which
                // helps trace malformed replies.
                bean = JsonManager.jsonToBean(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("解析异常by post---", " ,url=" + requestUrl + " ,error=" + e.getMessage());
                throw new HttpException(HttpUtils.getDefErrTips("解析异常\n ,url=" + requestUrl + json));
            }

            int errCode = 0;
            if (bean instanceof BaseResponse) {
                errCode = ((BaseResponse) bean).getErrcode();
                token = ((BaseResponse) bean).getAss_token();
                // For BaseResponse replies, codes 102, 103, 300 and 400 force a re-login. With
                // errcode 103 the ass_token is ignored, but with errcode 0 and token "abc" the
                // "abc" is saved.
                if (errCode == 102 || errCode == 103 || errCode == 300 || errCode == 400) {
                    needRelogin = true;
                }
            } else if (bean instanceof BaseJavaResponse) {
                errCode = ((BaseJavaResponse) bean).getErrcode();
                token = ((BaseJavaResponse) bean).getToken();
                // BaseJavaResponse replies treat only 300 and 400 as expired logins, so 102 or 103
                // here still lets the token be stored.
                if (errCode == 300 || errCode == 400) {
                    needRelogin = true;
                }
                // Any non-zero Java error code is logged with its URL, parameters and full JSON,
                // even when no re-login is needed.
                if (errCode != 0) {
                    String message = "请求url:" + requestUrl + "\n参数:" + httpParam.getParamsValues2() + "\n请求结果:" + json;
                    XLog.d(message);
                }
            }
            // The bean is returned in every branch here, so callers must still check the error
            // code themselves after a re-login signal.
            if (needRelogin) {
                // 登录失效：通知重新登录并清除用户id
                EventBus.getDefault().post(new BaseDataSynEvent(1001));
                // Zeroing the stored user id goes with event 1001, which is posted for the
                // re-login.
                BaseDefaultPreferences.setUserIdInt(0);
            } else if (!TextUtils.isEmpty(token)) {
                BaseDefaultPreferences.setToken(token);
            }
            return bean;
        }
    }

    /**
     * Sends the body from getNewRequestBody instead of any of the method-coded bodies used by
     * post.
     */
    public <T> T postByJson(final String requestUrl, HttpParam httpParam, Class<T> clazz) throws HttpException {
        return postJson(requestUrl, httpParam, clazz);
    }

    /**
     * Follows the same steps as the private post, except that transport and body-read failures are
     * not uploaded through AliLogUtils, and their messages carry the URL.
     */
    private <T> T postJson(final String requestUrl, HttpParam httpParam, Class<T> clazz) throws HttpException {
        boolean needRelogin = false;
        String token = "";
        NLog.d("info", "/---------------------------------------------------");
        NLog.i("info", "|        " + requestUrl);
        NLog.i("info", "|");
        // 创建RequestBody
        RequestBody body = httpParam.getNewRequestBody();
        // 创建request请求
        final Request request = new Request.Builder()
                .headers(HttpUtils.getHeader(httpParam.getAppId()))
                .post(body)
                .url(requestUrl)
                .build();
        Response response = null;
        // http请求
        try {
            response = HttpUtils.getOkHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is printed and then rethrown with the URL added to the default error
            // tip.
            throw new HttpException(HttpUtils.getDefErrTips(requestUrl + " 接口异常：无响应"));
        }
        if (!response.isSuccessful()) {
            String message = "请求url:" + requestUrl + "\n参数:" + httpParam.getParamsValues2() + "\n错误的请求结果:" + response;
            XLog.d(message);
            throw new HttpException(HttpUtils.getDefErrTips("接口异常\n" + response));
        } else {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new HttpException(HttpUtils.getDefErrTips(requestUrl + "接口异常：无响应"));
            }
            String json;
            try {
                json = responseBody.string();
            } catch (IOException e) {
                // A failed body read is turned into the same no-response error as a missing body.
                throw new HttpException(HttpUtils.getDefErrTips(requestUrl + "接口异常：无响应"));
            }
            if (BuildConfig.Dev) {
                Log.d("info", "|--------【响应】");
                Log.i("info", "|        " + json);
                Log.d("info", "\\---------------------------------------------------");
            }

            T bean;
            try {
                bean = JsonManager.jsonToBean(json, clazz);
            } catch (Exception e) {
                Log.e("解析异常by postJson---", " ,url=" + requestUrl + " ,error=" + e.getMessage());
                throw new HttpException(HttpUtils.getDefErrTips("解析异常\n ,url=" + requestUrl + json));
            }

            int errCode = 0;
            if (bean instanceof BaseResponse) {
                errCode = ((BaseResponse) bean).getErrcode();
                token = ((BaseResponse) bean).getAss_token();
                // The re-login codes match post for each response type, so both request paths
                // handle an expired session in the same way.
                if (errCode == 102 || errCode == 103 || errCode == 300 || errCode == 400) {
                    needRelogin = true;
                }
            } else if (bean instanceof BaseJavaResponse) {
                errCode = ((BaseJavaResponse) bean).getErrcode();
                token = ((BaseJavaResponse) bean).getToken();
                if (errCode == 300 || errCode == 400) {
                    needRelogin = true;
                }
                if (errCode != 0) {
                    String message = "请求url:" + requestUrl + "\n参数:" + httpParam.getParamsValues2() + "\n请求结果:" + json;
                    XLog.d(message);
                }
            }
            // Only one of the two stores runs: an expired session clears the user id, and any
            // other reply with a non-empty token refreshes the saved token.
            if (needRelogin) {
                // 登录失效：通知重新登录并清除用户id
                EventBus.getDefault().post(new BaseDataSynEvent(1001));
                BaseDefaultPreferences.setUserIdInt(0);
            } else if (!TextUtils.isEmpty(token)) {
                BaseDefaultPreferences.setToken(token);
            }
            return bean;
        }
    }


}
