/*
 * Wraps the list of integer question ids inside the library's response type.
 */
package com.jx885.axjk.proxy.model;

import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

/**
 * Question ids of one classify.
 */
public class BeanClassifyIds extends BaseJavaResponse {
    /**
     * Null when the reply has no data key.
     */
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }
}
