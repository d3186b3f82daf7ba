/*
 * Holds one reply in the older {errcode, msg, data} form and builds it from JSON text through
 * resolve. Any parse failure makes resolve return null rather than throw, so callers must check
 * for null first.
 */
package com.jx885.axjk.proxy.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * Reply in the older {errcode, msg, data} form. Success is errcode 0.
 */
public class BaseRespOld {
    /**
     * A reply without this key leaves errcode at 0, which is the same value that marks success, so
     * a missing key and success look alike.
     */
    private int errcode;
    private String msg;
    private Object data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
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
    public static BaseRespOld resolve(String value) {
        BaseRespOld bean = null;
        try {
            // A new parser is built per call, and the number policy reaches only the Object-typed
            // data.
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
            bean = gson.fromJson(value, BaseRespOld.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
