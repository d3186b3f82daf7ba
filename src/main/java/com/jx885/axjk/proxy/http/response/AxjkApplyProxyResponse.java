/*
 * Carries one BeanApplyProxy as reply data; the public field and the accessors read and write the
 * same reference.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanApplyProxy;
import com.jx885.library.http.response.BaseJavaResponse;

public class AxjkApplyProxyResponse extends BaseJavaResponse {

    public BeanApplyProxy data;

    public BeanApplyProxy getData() {
        return data;
    }

    public void setData(BeanApplyProxy data) {
        this.data = data;
    }
}
