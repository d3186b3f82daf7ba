/*
 * Holds the token and userId as two plain strings, each null until set; unlike most replies here,
 * it does not extend BaseJavaResponse.
 */
package com.jx885.axjk.proxy.http.response;

/**
 * What registering with WeChat gives back.
 */
public class WeChatLogonResponse {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
