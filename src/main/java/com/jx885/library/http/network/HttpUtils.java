/*
 * Shared HTTP helpers: one lazily built OkHttpClient with a 15 s connect timeout and 30 s read and
 * write timeouts, the common request headers, user-facing failure text for AsyncTaskManager codes,
 * and MD5 hex digests. getHeader reads the display size, login token and user id each time it is
 * called, so a login or logout shows up on the next request without rebuilding the client.
 */
package com.jx885.library.http.network;

import android.os.Build;
import android.text.TextUtils;

import com.jx885.library.BaseApp;
import com.jx885.library.BuildConfig;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

public class HttpUtils {

    private static OkHttpClient okHttpClient;

    /**
     * Synchronized so two threads that call it for the first time together still get one shared
     * client and connection pool.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Device, version, login and app id headers, read afresh for every request.
     */
    public static Headers getHeader(String appId) {
        Headers.Builder builder = new Headers.Builder();
        builder.add("os", "android");
        // The version code is sent with a b prefix; for example, version code 120 goes out as
        // b120.
        builder.add("version", "b" + Common.thisVersionCode());
        builder.add("model", toHeaderSafe(Build.MODEL));
        builder.add("system", Build.VERSION.RELEASE);
        builder.add("deviceId", Common.getAndroidID());
        // Sent as width*height in pixels, for example 1080*2340.
        builder.add("pixels", BaseApp.getContext().getResources().getDisplayMetrics().widthPixels
                + "*" + BaseApp.getContext().getResources().getDisplayMetrics().heightPixels);
        if (!TextUtils.isEmpty(appId)) {
            builder.add("appId", appId);
        }
        String token = BaseDefaultPreferences.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.add("token", token);
        }
        String userId = BaseDefaultPreferences.getUserIdString();
        if (!TextUtils.isEmpty(userId)) {
            builder.add("userId", userId);
        }
        return builder.build();
    }

    /**
     * Header values may hold only visible ASCII and tabs, so any other character, such as a
     * Chinese device model name, is sent as '?'.
     */
    static String toHeaderSafe(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A char passes only when it is a tab or lies in 0x20..0x7E. For example, "Mi 9" goes
            // out unchanged, while é becomes ?.
            sb.append((c > '\u001f' || c == '\t') && c < '\u007f' ? c : '?');
        }
        return sb.toString();
    }

    /**
     * The detail is shown in Dev builds only; users get the plain retry tip.
     */
    public static String getDefErrTips(String detail) {
        return BuildConfig.Dev ? detail : "网络开小差了，请稍后再试";
    }

    /**
     * The failure text for an AsyncTaskManager failure: the message it carries, else one for its
     * code.
     */
    public static String getFailureDesc(int code, Object msg) {
        // An empty string falls through to the code-based text, and so does any result that is not
        // a String.
        if (msg instanceof String && !TextUtils.isEmpty((String) msg)) {
            return (String) msg;
        }
        if (code == AsyncTaskManager.NETWORK_ERROR) {
            return "网络不可用，请检查网络设置";
        } else if (code == AsyncTaskManager.HTTP_ERROR) {
            return getDefErrTips("网络请求失败");
        }
        // For example, REQUEST_ERROR with no message gives 请求失败(-999).
        return "请求失败(" + code + ")";
    }

    public static String getStringMD5(String str) {
        try {
            // Hashes the UTF-8 bytes; each byte is masked to 0..255 and written as two lowercase
            // hex digits, which gives 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getStringMD5toUpperCase(String str) {
        return getStringMD5(str).toUpperCase();
    }
}
