/*
 * Carries one BeanPerformance as reply data; the public field and the accessors read and write the
 * same reference.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanPerformance;
import com.jx885.library.http.response.BaseJavaResponse;

public class AxjkPerformanceResponse extends BaseJavaResponse {

    public BeanPerformance data;

    public BeanPerformance getData() {
        return data;
    }

    public void setData(BeanPerformance data) {
        this.data = data;
    }
}
