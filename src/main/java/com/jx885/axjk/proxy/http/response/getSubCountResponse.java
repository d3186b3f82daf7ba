/*
 * data is a primitive int, so it is 0 until set and never null.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

/**
 * data is the number of sub-agents.
 */
public class getSubCountResponse extends BaseJavaResponse {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
