/*
 * Carries short-lived storage credentials inside the library's response wrapper. Callers read all
 * three values from data together to sign uploads.
 */
package com.jx885.axjk.proxy.model;

import com.jx885.library.http.response.BaseJavaResponse;

/**
 * Temporary OSS credentials. The keys are capitalised as the server sends them.
 */
public class BeanOssToken extends BaseJavaResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The uppercase first letters match the server's keys; renaming these fields would change
         * the keys a name-based parser looks for, leaving them null.
         */
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }
    }
}
