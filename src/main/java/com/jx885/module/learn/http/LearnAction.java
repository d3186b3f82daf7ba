/*
 * Fetches the question-bank version info as JSON from OSS and parses it into a VersionLibResponse.
 */
package com.jx885.module.learn.http;

import com.jx885.library.BaseApp;
import com.jx885.library.BuildConfig;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpRequestOSS;

public class LearnAction extends BaseAction {

    public static VersionLibResponse getExamLibUpdateFromOss(boolean resetDBByDebug) throws HttpException {
        String path = getURLOssDB("getDBVersionV3.json");
        // If any one of these three flags is set, the normal JSON path is replaced with the debug
        // file.
        if (BuildConfig.Dev || resetDBByDebug || BaseApp.isPengl()) {
            path = "https://cdn.example/app/db/getDBVersionV3Debug.json";
        }
        // Request failures reach the caller as HttpException.
        return HttpRequestOSS.getInstance().get(path, VersionLibResponse.class);
    }


}
