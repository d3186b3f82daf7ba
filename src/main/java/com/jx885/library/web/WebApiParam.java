/*
 * Collects key-value pairs in one JSON object and wraps them in the message envelope when toJson
 * is called. The same params object goes into every call, so values stay until overwritten; a
 * repeated key keeps its last value, and "url" is left out when it is null.
 */
package com.jx885.library.web;

import com.alibaba.fastjson.JSONObject;

/**
 * A message to the web side: {"api": name, "succ": true|false, "url": url, "params": {...}}.
 */
public class WebApiParam {

    private final JSONObject params = new JSONObject();

    public void addParams(String key, int value) {
        params.put(key, value);
    }

    public void addParams(String key, long value) {
        params.put(key, value);
    }

    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public String toJson(String api) {
        // Short form: a success message without a url.
        return toJson(api, true, null);
    }

    public String toJson(String api, boolean succ, String url) {
        JSONObject json = new JSONObject();
        json.put("api", api);
        json.put("succ", succ);
        if (url != null) {
            json.put("url", url);
        }
        json.put("params", params);
        return json.toJSONString();
    }
}
