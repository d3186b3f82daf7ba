/*
 * Wraps the user's refund card reply. Its data is one DataBean with a numeric id, the owner's
 * userId and a name, all set through setters. A null data stands for no card, so callers check it
 * before reading any field. DataBean is Serializable, so it can be written into an Intent or
 * Bundle.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.io.Serializable;

/**
 * The user's refund card; data is null when there is none.
 */
public class CardResponse extends BaseJavaResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String userId;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
