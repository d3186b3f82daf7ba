/*
 * Typed response that declares a data list of BeanRemoteQuestion, with a getter and setter, on top
 * of BaseJavaResponse.
 */
package com.jx885.axjk.proxy.model;

import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

public class RemoteQuesResponse extends BaseJavaResponse {

    public List<BeanRemoteQuestion> getData() {
        return data;
    }

    public void setData(List<BeanRemoteQuestion> data) {
        this.data = data;
    }

    List<BeanRemoteQuestion> data;
}
