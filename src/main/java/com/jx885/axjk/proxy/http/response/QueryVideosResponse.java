/*
 * Response wrapper that adds a list of BeanVideos entries, held in data, to the fields of
 * BaseJavaResponse; data stays null until set.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanVideos;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class QueryVideosResponse extends BaseJavaResponse {
    private ArrayList<BeanVideos> data;

    public ArrayList<BeanVideos> getData() {
        return data;
    }

    public void setData(ArrayList<BeanVideos> data) {
        this.data = data;
    }
}
