/*
 * Carries one BeanQuestionPage as reply data, held privately and read or replaced only through the
 * accessors.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanQuestionPage;
import com.jx885.library.http.response.BaseJavaResponse;

public class PageQuesResponse extends BaseJavaResponse {

    private BeanQuestionPage data;

    public BeanQuestionPage getData() {
        return data;
    }

    public void setData(BeanQuestionPage data) {
        this.data = data;
    }
}
