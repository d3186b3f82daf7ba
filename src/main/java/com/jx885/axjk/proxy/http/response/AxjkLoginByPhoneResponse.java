/*
 * Carries a list of BeanUserInfo, not a single record, as reply data; getData returns null until a
 * list is assigned.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class AxjkLoginByPhoneResponse extends BaseJavaResponse {
    public ArrayList<BeanUserInfo> data;

    public ArrayList<BeanUserInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BeanUserInfo> data) {
        this.data = data;
    }
}
