/*
 * Adds one string data to BaseJavaResponse; it is stored unchanged and is null until set.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

/**
 * A reply whose data is one string.
 */
public class DataStringResponse extends BaseJavaResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
