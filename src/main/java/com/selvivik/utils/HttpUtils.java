/*
 * Builds one OkHttp request per instance and sends it asynchronously on a client shared by all
 * instances. Each outcome becomes exactly one call to onError or onResponse, posted to the main
 * looper. The body is read in full before the callback, so it arrives as a string. Non-2xx codes
 * and I/O failures both go to onError.
 */
package com.selvivik.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous request builder: getInstance().url(..).header(..).get()/post(..)/postJson(..)
 * .start(callback). Each getInstance() is a new request on one shared client; the callback runs on
 * the main thread.
 */
public class HttpUtils {

    /**
     * One client serves every request, so they all share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request.Builder builder = new Request.Builder();

    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    public HttpUtils url(String url) {
        // Request.Builder.url throws for a malformed URL, so bad input fails here, before start.
        builder.url(url);
        return this;
    }

    public HttpUtils header(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header replaces any earlier value for the same name, so a name set twice keeps the
            // last value.
            builder.header(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public HttpUtils get() {
        builder.get();
        return this;
    }

    /**
     * Form body.
     */
    public HttpUtils post(TreeMap<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // A later get, post or postJson on the same instance replaces this method and body; the
        // last call wins.
        builder.post(form.build());
        return this;
    }

    public HttpUtils postJson(String json) {
        builder.post(RequestBody.create(json, JSON));
        return this;
    }

    public void start(final BaseCallBack callBack) {
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message, so toString is sent instead and onError
                // never receives null.
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                MAIN.post(() -> callBack.onError(msg));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    // A body that cannot be read is reported as a failure, so the caller still
                    // gets exactly one callback.
                    onFailure(call, e);
                    return;
                }
                // isSuccessful covers codes 200 to 299. Any other code sends the code and reason,
                // e.g. "404 Not Found", and the body already read is dropped.
                if (response.isSuccessful()) {
                    MAIN.post(() -> callBack.onResponse(body));
                } else {
                    MAIN.post(() -> callBack.onError(response.code() + " " + response.message()));
                }
            }
        });
    }

    public abstract static class BaseCallBack {

        public abstract void onError(String errorMsg);

        public abstract void onResponse(String response);
    }
}
