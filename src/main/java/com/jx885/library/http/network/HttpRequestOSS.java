/*
 * Uploads local files to OSS and makes plain GET requests, blocking the calling thread throughout.
 * post and postOne first choose credentials. If the STS token saved in preferences is younger than
 * 45 minutes, they build the client from it. Otherwise they fetch a new token from one of two
 * server endpoints, save it, and build the client from that. Each upload runs through the SDK's
 * async put and is waited on with waitUntilFinished, and results go out as EventBus events. The
 * singleton holds the OSS client and the list of uploaded URLs, so every caller shares both.
 */
package com.jx885.library.http.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.response.BaseResponse;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilTime;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OSS阿里云上传文件类
 */
public class HttpRequestOSS {
    /**
     * Single shared instance; every upload call overwrites the oss client and the result list that
     * it holds.
     */
    private static HttpRequestOSS instance = null;

    /**
     * Creates the instance lazily and checks again inside the class lock, so a thread that waited
     * on the lock reuses the instance the first thread built.
     */
    public static HttpRequestOSS getInstance() {
        if (instance == null) {
            synchronized (HttpRequestOSS.class) {
                if (instance == null) {
                    instance = new HttpRequestOSS();
                }
            }
        }
        return instance;
    }

    //阿里ossstsToken sdk 对象
    private OSS oss;

    //uploadSuccFiles -- 上传成功的文件目录（网络路径）
    private ArrayList<String> uploadSuccFiles = new ArrayList<>();

    //initOssForCache -- 初始化 阿里oss 对象，使用缓存ststoken
    private void initOssForCache(Context context) {
        // Reads the three credential parts that the fetch methods store through setOSS. Nothing
        // here checks that they are present; post and postOne decide freshness from the stored
        // time before calling this.
        String accessKeyID = BaseDefaultPreferences.getAccessKeyId();
        String accessKeySecret = BaseDefaultPreferences.getAccessKeySecret();
        String securityToken = BaseDefaultPreferences.getSecurityToken();
        OSSCredentialProvider oSSCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyID, accessKeySecret, securityToken);

        // All three init methods use the same endpoint string, so changing the region means
        // changing each of them.
        String strEndPoint = "https://oss-cn-shanghai.aliyuncs.com";
        oss = new OSSClient(context, strEndPoint, oSSCredentialProvider);
    }

    //initOssGetForNet -- 初始化阿里oss对象，调用接口获取ststoken，并写入缓存，使用网络请求时使用
    private void initOssGetForNet(Context context) throws IOException, JSONException, HttpException {
        // Token endpoint used when the package name starts with the prefix checked in post. The
        // body carries os=android, and the headers come from the default header set for the
        // package.
        String netURL = BaseAction.getNetURLServer("GetStstoken");
        HttpParam httpParam = new HttpParam();
        httpParam.addParams("os", "android");

        Request request = new Request.Builder()
                .headers(HttpUtils.getHeader(Common.getPackageName()))
                .post(httpParam.getParamsPost())
                .url(netURL)
                .build();

        Call call = HttpUtils.getOkHttpClient().newCall(request);
        // execute is synchronous, so the network wait happens on the caller's thread.
        Response response = call.execute();
        // A non-2xx status ends the fetch with HttpException before any credential is saved or the
        // client is replaced.
        if (!response.isSuccessful()) {
            throw new HttpException(HttpUtils.getDefErrTips("接口异常:" + response));
        }

        ResponseBody body = response.body();
        if (body == null) {
            throw new HttpException(HttpUtils.getDefErrTips("接口异常：无响应"));
        }

        String json = body.string();
        NLog.i("info", json);

        // The reply goes through readJson, so data must be a string holding a JSON object with
        // AccessKeyId, AccessKeySecret and SecurityToken. A missing key makes getString throw
        // JSONException, which post and postOne wrap in HttpException.
        BaseResponse resp = readJson(json);
        JSONObject jsonOSS = new JSONObject(resp.getData());
        String accessKeyID = jsonOSS.getString("AccessKeyId");
        String accessKeySecret = jsonOSS.getString("AccessKeySecret");
        String securityToken = jsonOSS.getString("SecurityToken");

        // The credentials are stored before the client is built, so later calls within the
        // 45-minute window reuse them through initOssForCache.
        BaseDefaultPreferences.setOSS(accessKeyID, accessKeySecret, securityToken);
        OSSCredentialProvider oSSCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyID, accessKeySecret, securityToken);

        String strEndPoint = "https://oss-cn-shanghai.aliyuncs.com";
        oss = new OSSClient(context, strEndPoint, oSSCredentialProvider);
    }

    //initOssGetForJava -- 初始化阿里oss对象，调用Java接口获取ststoken，并写入缓存
    private void initOssGetForJava(Context context) throws HttpException, IOException, JSONException {

        String packageName = Common.getPackageName();
        String currTime = UtilTime.yyyyMMddHHmmss();
        String userId = BaseDefaultPreferences.getUserIdString();
        // The pairs are joined with no separators. For example, currTime T, userId 42 and package
        // P give "currTime=TuserId=42P", and its uppercase MD5 is sent as sign, so the server must
        // rebuild exactly this order.
        String rawStr = "currTime=" + currTime + "userId=" + userId + packageName;
        String sign = HttpUtils.getStringMD5toUpperCase(rawStr);

        String netURL = BaseAction.getJavaURLLrjk("app/queryOssToken");
        HttpParam httpParam = new HttpParam();
        httpParam.setNeedSign(false);
        httpParam.addParams("userId", userId);
        httpParam.addParams("currTime", currTime);
        httpParam.addParams("sign", sign);

        Request request = new Request.Builder()
                .headers(HttpUtils.getHeader(Common.getPackageName()))
                .post(httpParam.getParamsPost())
                .url(netURL)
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
        String accessKeyID, accessKeySecret, securityToken;

        // Unlike the other fetch, this reply skips readJson and errcode is never checked. data
        // must be a JSON object holding the three keys; a missing data field or key throws
        // JSONException.
        JSONObject obj = new JSONObject(json).getJSONObject("data");
        accessKeyID = obj.getString("AccessKeyId");
        securityToken = obj.getString("SecurityToken");
        accessKeySecret = obj.getString("AccessKeySecret");

        BaseDefaultPreferences.setOSS(accessKeyID, accessKeySecret, securityToken);
        OSSCredentialProvider oSSCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyID, accessKeySecret, securityToken);

        String strEndPoint = "https://oss-cn-shanghai.aliyuncs.com";
        oss = new OSSClient(context, strEndPoint, oSSCredentialProvider);
    }

    //get -- get 方法请求API接口
    public <T> T get(String url, Class<T> cls) throws HttpException {

        // Every failure is caught and rethrown as a new HttpException carrying the original
        // message. This includes the HttpExceptions thrown inside this try and any parse error
        // from JsonManager.
        try {
            NLog.i("info",url);
            Request request = new Request.Builder()
                    .get()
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
            return JsonManager.jsonToBean(json, cls);
        }catch (Exception e){
            e.printStackTrace();
            throw new HttpException(HttpUtils.getDefErrTips("接口异常:" + e.getMessage()));
        }
    }

    //post -- 阻塞方法，上传oss， 请放在子线程执行。
    public void post(Context context, final List<String> files, String ossFilePath, String prefix) throws HttpException {

        // A null or empty list fails at once with HttpException, and no event is posted.
        if (files == null || files.size() <= 0) {
            throw new HttpException(HttpUtils.getDefErrTips("没有图片"));
        }

        // Each call starts a new list, so an event already posted from an earlier batch keeps its
        // own list object untouched.
        uploadSuccFiles = new ArrayList<>();

        //判断ststoken是否过期，过期重新获取
        if ((System.currentTimeMillis() - BaseDefaultPreferences.getOSSTime()) < (45 * 60 * 1000)) {
            initOssForCache(context);
            ossUpload(files, ossFilePath, prefix);
        } else {
            try {
                // The package-name prefix chooses the token source. HttpException from either
                // fetch propagates unchanged, while IOException and JSONException are wrapped into
                // HttpException. Either way, no upload starts.
                if (Common.getPackageName().startsWith("com.jx885.reward")) {
                    initOssGetForNet(context);
                } else {
                    initOssGetForJava(context);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                throw new HttpException(HttpUtils.getDefErrTips("接口异常:" + e.getMessage()));
            }
            ossUpload(files, ossFilePath, prefix);
        }
    }

    //postOne -- 阻塞方法，上传oss， 上传一个文件
    public void postOne(Context context, final String filePath, String ossFilePath, String prefix) throws HttpException {
        // This repeats post's freshness check and token choice but does not reset uploadSuccFiles.
        // Its successes are therefore appended to whatever list the last post call left.
        if ((System.currentTimeMillis() - BaseDefaultPreferences.getOSSTime()) < (45 * 60 * 1000)) {
            initOssForCache(context);
            ossUploadOne(filePath, ossFilePath, prefix);
        } else {
            try {
                if (Common.getPackageName().startsWith("com.jx885.reward")) {
                    initOssGetForNet(context);
                } else {
                    initOssGetForJava(context);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                throw new HttpException(HttpUtils.getDefErrTips("接口异常:" + e.getMessage()));
            }
            ossUploadOne(filePath, ossFilePath, prefix);
        }
    }


    // readJson -- 解析服务器返回的数据
    private BaseResponse readJson(String json) {
        // Turns the server envelope into a BaseResponse and never throws: every parse or cast
        // error falls to the catch and returns the 数据异常 error.
        try {
            if (TextUtils.isEmpty(json)) {
                return new BaseResponse().setError("无响应数据");
            }

            JSONObject jsonObject = new JSONObject(json);

            // A missing or null errcode counts as failure even when data is present.
            if (jsonObject.isNull("errcode")) {
                return new BaseResponse().setError("受理失败");
            }

            int code = jsonObject.getInt("errcode");
            if (code != 0) {
                // Code 103 always gets the fixed 登录失效 message, and the server's msg is ignored;
                // any other nonzero code uses msg, which must exist or the catch path is taken.
                if (code == 103) {  //token失效，需要重新登录
                    return new BaseResponse().setError(103, "登录失效");
                } else {
                    String msg = jsonObject.getString("msg");
                    return new BaseResponse().setError(code, msg);
                }
            }// code != 0

            // 存储Token
            if (!jsonObject.isNull("ass_token")) {

                String assToken = jsonObject.getString("ass_token");

                // An empty ass_token is reported as login failure even though errcode was 0. A
                // non-empty one is saved with setToken before data is read.
                if (TextUtils.isEmpty(assToken)) {
                    return new BaseResponse().setError(103, "登录失效"); // 后台返回（无数据）直接判为：登录失效
                } else {
                    BaseDefaultPreferences.setToken(assToken);
                }
            }

            // data must be a string. A missing field or any other JSON type ends in the catch, and
            // empty text or the literal "null" gives success with empty data.
            Object data = jsonObject.get("data");
            if (TextUtils.isEmpty((String) data) || TextUtils.equals("null", (String) data)) {
                return new BaseResponse().setSucc(json, "");
            }
            return new BaseResponse().setSucc(json, jsonObject.getString("data"));

        } catch (Exception e) {
            e.printStackTrace();
            return new BaseResponse().setError("数据异常");
        }
    }

    /**
     * Uploads one file to key ossFilePath + fileName and reports through event 1901, carrying the
     * object key on success and null on failure or an empty path. An empty fileName falls back to
     * the last path segment: "/sdcard/pic/a.png" gives "a.png" and the key "<ossFilePath>a.png".
     */
    private void ossUploadOne(final String filePath, String ossFilePath, String fileName) {
        if (TextUtils.isEmpty(filePath)) {
            EventBus.getDefault().post(new BaseDataSynEvent(1901, null));
            return;
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        }

        // The key is plain concatenation, so ossFilePath must end with its own slash for the file
        // to land inside that folder.
        PutObjectRequest put = new PutObjectRequest("coach-1", ossFilePath + fileName, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                NLog.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The stored URL is the OSS base path from BaseAction followed by the object key.
                uploadSuccFiles.add(BaseAction.getOSSPath() + request.getObjectKey()); //返回地址
                EventBus.getDefault().post(new BaseDataSynEvent(1901, request.getObjectKey()));
                NLog.d("info", "上传OSS成功：" + request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }

                if (serviceException != null) {
                    // 服务异常
                    NLog.e("ErrorCode", serviceException.getErrorCode());
                    NLog.e("RequestId", serviceException.getRequestId());
                    NLog.e("HostId", serviceException.getHostId());
                    NLog.e("RawMessage", serviceException.getRawMessage());
                }
                NLog.e("info", "上传OSS失败：" + filePath);
                EventBus.getDefault().post(new BaseDataSynEvent(1901, null));
            }
        });
        // Blocks the caller until the put task finishes, which makes postOne synchronous.
        task.waitUntilFinished();
    }

    //ossUpload 递归上传
    private void ossUpload(final List<String> files, String ossFilePath, String prefix) {
        // Handles files from the head and removes each entry once it is handled, so the caller's
        // list is empty afterwards. When nothing remains, event 1900 is posted with
        // uploadSuccFiles. Empty paths and missing files are dropped without any entry in the
        // result.
        if (files.size() <= 0) {
            NLog.d("info", "全部上传完毕，发通知事件：1900");
            EventBus.getDefault().post(new BaseDataSynEvent(1900, uploadSuccFiles));
            return;
        }

        final String filepath = files.get(0);

        if (TextUtils.isEmpty(filepath)) { //空文件
            files.remove(0);
            ossUpload(files, ossFilePath, prefix);
            return;
        }

        // Any path starting with "http", which includes https, counts as already remote and is
        // copied to the result unchanged.
        if (filepath.startsWith("http")) { //网络文件，跳过，并加入成功列表
            files.remove(0);
            uploadSuccFiles.add(filepath);
            ossUpload(files, ossFilePath, prefix);
            return;
        }

        File file = new File(filepath);
        if (!file.exists()) { //文件不存在
            files.remove(0);
            ossUpload(files, ossFilePath, prefix);
            return;
        }

        //获取后缀， ps：.txt 这样带“.”
        String sub = filepath.substring(filepath.lastIndexOf(".")).toLowerCase();

        // With ossFilePath "img/" and prefix "p", the key is
        // "img/<yyyyMMdd>/p<yyyyMMddHHmmss>_<getRandom(6)><suffix>", placing each file in a
        // per-day folder.
        String objectKey = ossFilePath + UtilTime.yyyyMMdd() + "/" + prefix + UtilTime.yyyyMMddHHmmss() + "_" + Common.getRandom(6) + sub;

        NLog.i("info", "上传文件：objectKey=" + objectKey);
        final PutObjectRequest put = new PutObjectRequest("coach-1", objectKey, filepath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                NLog.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Both callbacks drop the head and recurse, so one failed file does not stop the batch.
        // The next upload and the final 1900 event are started from inside these callbacks.
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadSuccFiles.add(BaseAction.getOSSPath() + request.getObjectKey()); //返回地址
                files.remove(0);
                ossUpload(files, ossFilePath, prefix);
                NLog.d("info", "上传OSS成功：" + request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }

                if (serviceException != null) {
                    // 服务异常
                    NLog.e("ErrorCode", serviceException.getErrorCode());
                    NLog.e("RequestId", serviceException.getRequestId());
                    NLog.e("HostId", serviceException.getHostId());
                    NLog.e("RawMessage", serviceException.getRawMessage());
                }
                NLog.e("info", "上传OSS失败：" + filepath);
                // A failed file is left out of uploadSuccFiles, so the 1900 list can be shorter
                // than the input.
                files.remove(0);
                ossUpload(files, ossFilePath, prefix);
            }
        });
        // Waits on this file's task; because the next file's upload is started from its callback,
        // the batch goes one file at a time.
        task.waitUntilFinished();
    }
}
