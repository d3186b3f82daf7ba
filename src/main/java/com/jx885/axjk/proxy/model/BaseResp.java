/*
 * Holds one reply in the {code, msg, data} form and builds it from JSON text through resolve. Any
 * parse failure makes resolve return null rather than throw, so callers must check for null before
 * reading code, msg or data.
 */
package com.jx885.axjk.proxy.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * Reply of the axjk-app API: {code, msg, data}. Success is code 1000.
 */
public class BaseResp {
    /**
     * Stays 0 when the key is missing, which is not the success value 1000.
     */
    private int code;
    private String msg;
    /**
     * Typed Object, so the parser fills it with maps, lists, strings, booleans or numbers,
     * following the JSON shape.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Parses JSON into this type, or gives null when it cannot. Numbers inside data keep their
     * written form, so ids are not turned into doubles when the node is serialised again.
     */
    public static BaseResp resolve(String value) {
        BaseResp bean = null;
        try {
            // A new parser is built on every call. The number policy only touches values typed
            // Object, which here means data and whatever it contains.
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
            bean = gson.fromJson(value, BaseResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
