/*
 * A reply whose single string data is kept exactly as received; the common reply fields come from
 * BaseJavaResponse.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

/**
 * data is the customer service page address.
 */
public class AliCustomerResponse extends BaseJavaResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
