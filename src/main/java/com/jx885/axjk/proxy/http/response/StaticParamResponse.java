/*
 * Carries the static parameters as a flat list of ItemBean entries, each with type, key and value
 * strings. Nothing here indexes them, so finding one means scanning the list for a matching type
 * and key. Duplicates are kept as sent, in order.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The static parameters as {type, key, value} items.
 */
public class StaticParamResponse extends BaseJavaResponse {
    private List<ItemBean> data;

    public List<ItemBean> getData() {
        return data;
    }

    public void setData(List<ItemBean> data) {
        this.data = data;
    }

    public static class ItemBean implements Serializable {
        private String type;
        private String key;
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
