/*
 * Carries the list of saved posters inside the library's shared Java response wrapper. Each entry
 * pairs a poster id with the link to its QR code image.
 */
package com.jx885.axjk.proxy.model;

import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

/**
 * The posters the user has saved, each with the QR code made for it.
 */
public class BeanAllPosters extends BaseJavaResponse {
    /**
     * Null when the reply has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both values are kept exactly as the server's text, with no parsing.
         */
        private String posterId;
        private String qrcodeUrl;

        public String getPosterId() {
            return posterId;
        }

        public void setPosterId(String posterId) {
            this.posterId = posterId;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public void setQrcodeUrl(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }
    }
}
