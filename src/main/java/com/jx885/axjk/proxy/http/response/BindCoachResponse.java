/*
 * Adds one string, data, to the shared reply fields of BaseJavaResponse and keeps it exactly as
 * received.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

/**
 * data is the id of the coach the user is now bound to; errcode 4 means already bound.
 */
public class BindCoachResponse extends BaseJavaResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
