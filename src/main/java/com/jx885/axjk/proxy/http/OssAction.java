/*
 * Reads configuration files from object storage with GET requests through HttpRequestOSS: the app
 * version, the question-bank change file and static parameters, plus a city lookup by IP. Separate
 * debug or test files are read when the stored server type is non-zero or when test static
 * parameters are enabled. Static parameters that load successfully are saved to
 * StaticParamPreferences.
 */
package com.jx885.axjk.proxy.http;

import android.text.TextUtils;

import com.jx885.axjk.proxy.http.response.GetBaiduCityResponse;
import com.jx885.axjk.proxy.http.response.GetStaticParamResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.model.BeanVersion;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpRequestOSS;

public class OssAction extends BaseAction {

    /**
     * Agents get the proxy version file and other users the normal one, but any non-zero server
     * type replaces both with the debug file.
     */
    public static BeanVersion getVersion() throws HttpException {
        String url = getURLOssAxjkApi(UserPreferences.isAgent() ? "getAxjkProxyVersion.json" : "getAxjkVersion.json");
        if (DefaultPreferences.getServerType() != 0) {//0 是正式环境
            url = getURLOssAxjkApi("getAxjkVerDebug.json");
        }
        return HttpRequestOSS.getInstance().get(url, BeanVersion.class);
    }

    public static String getQuestionChange() throws HttpException {
        // The path is built from getOSSPath() rather than getURLOssAxjkApi, switching from the
        // product folder to the test folder outside production.
        String url = getOSSPath() + "appResource/product/jk_question_bank.json";
        if (DefaultPreferences.getServerType() != 0) {//0 是正式环境
            url = getOSSPath() + "appResource/test/jk_question_bank.json";
        }
        // The body is returned as a raw String, leaving parsing to the caller.
        return HttpRequestOSS.getInstance().get(url, String.class);
    }



    /**
     * Returns true only when the response succeeds and carries data, which is then saved through
     * StaticParamPreferences before returning.
     */
    public static boolean getStaticParam() throws HttpException {
        String url = getURLOssAxjkApi("getAxjkStaticParamV5.json");
        if (DefaultPreferences.isUseTestStaticParam()) {
            url = getURLOssAxjkApi("getAxjkStaticParamDebug.json");
        }
        GetStaticParamResponse response = HttpRequestOSS.getInstance().get(url, GetStaticParamResponse.class);
        if (response.isSucc() && response.getData() != null) {
            StaticParamPreferences.set(response.getData(), true);
            return true;
        }

        return false;
    }

    public static GetBaiduCityResponse getLocateCity(String ip) throws HttpException {
        String ak = "YOUR_BAIDU_MAP_AK";
        String url = "http://api.map.baidu.com/location/ip?ak=" + ak;
        // With a null or empty ip the parameter is left off, so the location service resolves the
        // caller's own address.
        if (!TextUtils.isEmpty(ip)) {
            url = url + "&ip=" + ip;
        }
        return HttpRequestOSS.getInstance().get(url, GetBaiduCityResponse.class);
    }

}
