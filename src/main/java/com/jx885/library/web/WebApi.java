/*
 * Builds string payloads for a handful of named calls. Each static method fills a fresh
 * WebApiParam with key/value pairs, taken from its arguments or from Common's version values. It
 * then serializes the object with toJson under the call's name.
 */
package com.jx885.library.web;

import com.jx885.library.http.model.BeanVersion;
import com.jx885.library.util.Common;

public class WebApi {

    public static String WebViewGoBackFlag(int flag) {
        WebApiParam webApiParam = new WebApiParam();
        webApiParam.addParams("flag", flag);
        return webApiParam.toJson("WebViewGoBackFlag");
    }

    /**
     * These two calls add no parameters; toJson receives false and the target url alongside the
     * name instead.
     */
    public static String WebViewGoBackForward(String url) {
        WebApiParam webApiParam = new WebApiParam();
        return webApiParam.toJson("WebViewGoBackForward", false, url);
    }

    public static String WebViewGoForward(String url) {
        WebApiParam webApiParam = new WebApiParam();
        return webApiParam.toJson("WebViewGoForward", false, url);
    }

    /**
     * Reports the running app's version code under "build" and its version name under "version".
     */
    public static String GetVersion() {
        WebApiParam webApiParam = new WebApiParam();
        webApiParam.addParams("build", Common.thisVersionCode());
        webApiParam.addParams("version", Common.thisVersion());
        return webApiParam.toJson("GetVersion");
    }

    /**
     * Copies five fields of the version bean, such as versionCode and filePath, under keys named
     * after them.
     */
    public static String CheckUpdate(BeanVersion beanVersion) {
        WebApiParam webApiParam = new WebApiParam();
        webApiParam.addParams("versionCode", beanVersion.getVersionCode());
        webApiParam.addParams("versionName", beanVersion.getVersionName());
        webApiParam.addParams("filePath", beanVersion.getFilePath());
        webApiParam.addParams("fileSize", beanVersion.getFileSize());
        webApiParam.addParams("content", beanVersion.getContent());
        return webApiParam.toJson("CheckUpdate");
    }
}
