/*
 * Holds one reply in the {code, msg, body} form and builds it from JSON text through resolve. Any
 * parse failure makes resolve return null rather than throw, so callers must check for null before
 * reading fields.
 */
package com.jx885.axjk.proxy.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * Reply of the lrjkapp API: {code, msg, body}. Success is code 200.
 */
public class BaseResponse {
    /**
     * Stays 0 when the key is absent, which differs from the success value 200.
     */
    private int code;
    private String msg;
    /**
     * Typed Object, so it holds maps, lists, strings, booleans or numbers as the JSON dictates.
     */
    private Object body;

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

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * Parses JSON into this type, or gives null when it cannot. Numbers inside body keep their
     * written form, so ids are not turned into doubles when the node is serialised again.
     */
    public static BaseResponse resolve(String value) {
        BaseResponse bean = null;
        try {
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
            bean = gson.fromJson(value, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
