/*
 * Carries a BeanStaticQuestion list as reply data in a private field; getData returns the stored
 * list, not a copy.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanStaticQuestion;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

public class GetUpdateQuesResponse extends BaseJavaResponse {

    private List<BeanStaticQuestion> data;

    public List<BeanStaticQuestion> getData() {
        return data;
    }

    public void setData(List<BeanStaticQuestion> data) {
        this.data = data;
    }
}
