/*
 * data is a primitive int, so it is 0 until set and can never be null.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

/**
 * data is the user's invite code.
 */
public class CreateInviteCodeResponse extends BaseJavaResponse {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
