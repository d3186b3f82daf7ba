/*
 * Carries a BeanOrder list as reply data; the public field and the accessors share one reference,
 * which is null until assigned.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanOrder;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class AxjkGetOrderResponse extends BaseJavaResponse {

    public ArrayList<BeanOrder> data;

    public ArrayList<BeanOrder> getData() {
        return data;
    }

    public void setData(ArrayList<BeanOrder> data) {
        this.data = data;
    }
}
