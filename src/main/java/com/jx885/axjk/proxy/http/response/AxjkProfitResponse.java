/*
 * Carries one BeanProfit as reply data; the public field and the accessors share the same
 * reference.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanProfit;
import com.jx885.library.http.response.BaseJavaResponse;

public class AxjkProfitResponse extends BaseJavaResponse {

    public BeanProfit data;

    public BeanProfit getData() {
        return data;
    }

    public void setData(BeanProfit data) {
        this.data = data;
    }
}
