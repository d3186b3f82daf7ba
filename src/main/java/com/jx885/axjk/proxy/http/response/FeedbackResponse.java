/*
 * Carries a BeanFeedback list as reply data; the public field and the accessors share one
 * reference, which is null until assigned.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanFeedback;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class FeedbackResponse extends BaseJavaResponse {

    public ArrayList<BeanFeedback> data;

    public ArrayList<BeanFeedback> getData() {
        return data;
    }

    public void setData(ArrayList<BeanFeedback> data) {
        this.data = data;
    }
}
