/*
 * Starts an asynchronous upload of a local file to the fixed bucket, building a new client for
 * each call from the caller's credential provider.
 */
package com.jx885.library.http.ossModel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jx885.library.http.BaseAction;
import com.jx885.library.storage.BaseDefaultPreferences;

import java.io.File;

public class OssUtils {

    /**
     * Uploads filePath to the bucket as ossDir + name (the file's own name when name is empty);
     * the result goes to callback. With the dev server setting (server type 3) the upload goes to
     * that server instead of the OSS endpoint.
     */
    public static void putFileToOss(Context context, OSSCredentialProvider provider, String filePath, String name,
                                    String ossDir, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        String endpoint = BaseDefaultPreferences.getServerType() == 3
                ? BaseDefaultPreferences.getEditService() : BaseAction.OSS_ENDPOINT;
        // The application context is passed, so the client holds no reference to an Activity.
        OSSClient oss = new OSSClient(context.getApplicationContext(), endpoint, provider);
        // ossDir is joined as it is, so it needs its own trailing slash: ossDir "img/" with file
        // /sdcard/a.jpg gives the key img/a.jpg, while "img" gives imga.jpg.
        String key = ossDir + (TextUtils.isEmpty(name) ? new File(filePath).getName() : name);
        oss.asyncPutObject(new PutObjectRequest(BaseAction.OSS_BUCKET_NAME, key, filePath), callback);
    }
}
