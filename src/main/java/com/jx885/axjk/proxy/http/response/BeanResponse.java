/*
 * data is typed as Object, so any value fits, and a caller needs a cast to use it.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

/**
 * A reply whose data nothing reads.
 */
public class BeanResponse extends BaseJavaResponse {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
