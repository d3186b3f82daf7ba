/*
 * Carries a BeanCustom list as reply data; the public field and the accessors share one reference,
 * which is null until assigned.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanCustom;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class AxjkGetCustomResponse extends BaseJavaResponse {

    public ArrayList<BeanCustom> data;

    public ArrayList<BeanCustom> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCustom> data) {
        this.data = data;
    }
}
