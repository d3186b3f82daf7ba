/*
 * Carries a BeanLiveVideo list as reply data; the field is package-private, so code outside this
 * package goes through the accessors.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanLiveVideo;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

public class AllLiveListResponse extends BaseJavaResponse {

    List<BeanLiveVideo> data;

    public List<BeanLiveVideo> getData() {
        return data;
    }

    public void setData(List<BeanLiveVideo> data) {
        this.data = data;
    }
}
