/*
 * Sends POST requests carrying device and login headers and turns the server's errcode envelope
 * into a BaseResponse. post builds the headers from device data and the stored token and user id,
 * runs the request synchronously through the shared OkHttp client, and passes the body to
 * readJson. readJson stores any refreshed token unless told to ignore it, then unpacks paged, list
 * or plain data.
 */
package com.jx885.library.http.network;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.library.http.response.BaseResponse;
import com.jx885.library.http.response.BaseResponsePage;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Http请求：
 * param 入参使用 HttpParam 类
 */
public class HttpRequestV1 {

    private static HttpRequestV1 instance = null;

    public static HttpRequestV1 getInstance() {
        if (instance == null) {
            synchronized (HttpRequestV1.class) {
                if (instance == null) {
                    instance = new HttpRequestV1();
                }
            }
        }
        return instance;
    }

    /**
     * Built fresh for every request, so a token or user id saved between calls is picked up.
     * version is "b" plus the version code, and pixels is width*height, for example "1080*1920".
     * The token header is omitted when empty. userId prefers the int id when above 0, then a
     * non-empty string id, and otherwise is left out.
     */
    private Headers getHeader() {
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("os", "android");
        headerBuilder.add("version", "b" + Common.thisVersionCode());
        headerBuilder.add("model", HttpUtils.toHeaderSafe(Build.MODEL));
        headerBuilder.add("system", Build.VERSION.RELEASE);
        headerBuilder.add("deviceId", Common.getAndroidID());
        headerBuilder.add("pixels", BaseApp.getContext().getResources().getDisplayMetrics().widthPixels + "*" + BaseApp.getContext().getResources().getDisplayMetrics().heightPixels);

        String token = BaseDefaultPreferences.getToken();
        if (!TextUtils.isEmpty(token)) {
            headerBuilder.add("token", token);
        }

        int userIntId = BaseDefaultPreferences.getUserIdInt();
        if (userIntId > 0) {
            headerBuilder.add("userId", String.valueOf(userIntId));
        } else {
            String userStrId = BaseDefaultPreferences.getUserIdString();
            if (!TextUtils.isEmpty(userStrId)) {
                headerBuilder.add("userId", userStrId);
            }
        }

        return headerBuilder.build();
    }

    //post -- post 方法请求API接口
    public BaseResponse post(String url, HttpParam httpParam) throws HttpException {
        // Keeps token handling on, so a returned ass_token is checked and stored.
        return post(url, httpParam, false);
    }

    //post -- post 方法请求API接口
    public BaseResponse post(String url, HttpParam httpParam, boolean isIgnoreToken) throws HttpException {

        // Blocks the caller. A non-2xx status, an empty body or an I/O error becomes
        // HttpException, while server-side errcode errors come back as an error BaseResponse,
        // since readJson never throws.
        try {
            NLog.i("info", url);

            Request request = new Request.Builder()
                    .headers(getHeader())
                    .post(httpParam.getParamsPostNet())
                    .url(url)
                    .build();

            Call call = HttpUtils.getOkHttpClient().newCall(request);
            Response response = call.execute();
            if (!response.isSuccessful()) {
                throw new HttpException(HttpUtils.getDefErrTips("接口异常:" + response));
            }

            ResponseBody body = response.body();
            if (body == null) {
                throw new HttpException(HttpUtils.getDefErrTips("接口异常：无响应"));
            }

            String json = body.string();
            NLog.i("info", json);

            return readJson(json, isIgnoreToken);

        } catch (Exception e) {
            e.printStackTrace();
            throw new HttpException(HttpUtils.getDefErrTips("接口异常:" + e.getMessage()));
        }
    }

    // readJson -- 解析服务器返回的数据
    private BaseResponse readJson(String json, boolean isIgnoreToken) {
        try {
            if (TextUtils.isEmpty(json)) {
                return new BaseResponse().setError("无响应数据");
            }

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.isNull("errcode"))
                return new BaseResponse().setError("受理失败");

            int code = jsonObject.getInt("errcode");
            if (code != 0) {
                if (code == 103) {  //token失效，需要重新登录
                    return new BaseResponse().setError(103, "登录失效");
                } else {
                    String msg = jsonObject.getString("msg");
                    return new BaseResponse().setError(code, msg);
                }
            }

            // 存储Token
            if (!isIgnoreToken && !jsonObject.isNull("ass_token")) {

                String assToken = jsonObject.getString("ass_token");
                if (TextUtils.isEmpty(assToken)) {
                    return new BaseResponse().setError(103, "登录失效");
                } else {
                    BaseDefaultPreferences.setToken(assToken);
                }
            }

            Object data = jsonObject.get("data");
            // data must be a string; another JSON type fails the cast and returns 数据异常.
            if (TextUtils.isEmpty((String) data) || TextUtils.equals("null", (String) data)) {
                return new BaseResponse().setSucc(json, "");
            }

            // The data text is parsed again as an object. For example, data "{\"datas\":[1,2]}"
            // returns "[1,2]" without a page, and text with neither key returns the whole data
            // string.
            JSONObject jsonObjectSub = new JSONObject(data.toString());

            // When page is present, Gson reads it into BaseResponsePage and datas is returned
            // alongside it. A missing datas makes getString throw, which ends in 数据异常.
            if (!jsonObjectSub.isNull("page")) {
                BaseResponsePage baseResponsePage = new Gson().fromJson(jsonObjectSub.get("page").toString(), BaseResponsePage.class);
                return new BaseResponse().setSucc(json, jsonObjectSub.getString("datas"), baseResponsePage);
            } else if (!jsonObjectSub.isNull("datas")) {
                return new BaseResponse().setSucc(json, jsonObjectSub.getString("datas"));
            } else {
                return new BaseResponse().setSucc(json, jsonObject.getString("data"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new BaseResponse().setError("数据异常");
        }
    }
}
