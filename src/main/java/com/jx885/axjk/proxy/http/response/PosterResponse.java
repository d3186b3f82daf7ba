/*
 * Carries the list of poster pictures. Each DataBean wraps one string value, so a caller reaches
 * an address through getData().get(i).getValue(). data is null until set, so check it before
 * indexing.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The poster pictures of the exam result share; value is a picture address.
 */
public class PosterResponse extends BaseJavaResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
