/*
 * Fetches a data-dictionary entry for three lookup keys. It serves a cached response when one
 * exists, unless a preference says to ignore the API cache. Otherwise it posts to the server and
 * caches successful replies.
 */
package com.jx885.axjk.proxy.http;

import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpParam;
import com.jx885.library.http.network.HttpRequestV2;
import com.jx885.library.util.ACache;
import com.jx885.library.util.NLog;

public class JpcyjlAction extends BaseAction {

    /**
     * 小程序数据字典
     */
    public static DataStringResponse getDictMiniProgram(String DictSystem, String DictModule, String DictType) throws HttpException {
        String url = getJavaURLDictionary();
        HttpParam params = new HttpParam("axjkproxy", "YOUR_APP_SECRET");
        params.addParams("DictSystem", DictSystem);
        params.addParams("DictModule", DictModule);
        params.addParams("DictType", DictType);

        // The key joins the URL with the parameter values, so each distinct triple of arguments
        // gets its own cache entry.
        String key = url + params.getParamsValues();
        Object cache = ACache.getInstance().getAsObject(key);
        if (!DefaultPreferences.isIgnoreApiCache() && cache != null) {
            NLog.d("cache", "接口数据来自缓存：" + key);
            return (DataStringResponse) cache;
        }

        DataStringResponse response = HttpRequestV2.getInstance().post(url, params, DataStringResponse.class);
        // Only successful responses are stored, for 86400 seconds. A failed reply is still
        // returned, but the next call asks the server again.
        if (response.isSucc()) {
            // 数据字典缓存1天
            ACache.getInstance().put(key, response, 60 * 60 * 24);
        }

        return response;
    }
}
