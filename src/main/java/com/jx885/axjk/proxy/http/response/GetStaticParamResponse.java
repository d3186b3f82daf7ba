/*
 * Stands alone rather than extending BaseJavaResponse, pairing its own int errcode with a
 * BeanStaticParam payload.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.http.model.BeanStaticParam;

import java.io.Serializable;

public class GetStaticParamResponse implements Serializable {
    private int errcode;

    private BeanStaticParam data;

    /**
     * Leaves errcode at its default 0, so an instance nobody filled in reports isSucc as true.
     */
    public GetStaticParamResponse() {
    }

    public GetStaticParamResponse(int errcode, BeanStaticParam data) {
        this.errcode = errcode;
        this.data = data;
    }

    /**
     * Success means errcode is exactly 0; 1, -1 or any other value counts as failure.
     */
    public boolean isSucc() {
        return this.errcode == 0;
    }

    public int getErrcode() {
        return this.errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public BeanStaticParam getData() {
        return this.data;
    }

    public void setData(BeanStaticParam data) {
        this.data = data;
    }

}
