/*
 * Carries a BeanCashRecord list as reply data; getData returns null when no list was set, so
 * callers check before iterating it.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanCashRecord;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class AxjkCashRecordCResponse extends BaseJavaResponse {

    public ArrayList<BeanCashRecord> data;

    public ArrayList<BeanCashRecord> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCashRecord> data) {
        this.data = data;
    }
}
