/*
 * Wraps one BeanAliUser as the data of a reply, alongside whatever BaseJavaResponse supplies; data
 * stays null until something assigns it.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanAliUser;
import com.jx885.library.http.response.BaseJavaResponse;

public class AliUserResponse extends BaseJavaResponse {

    public BeanAliUser data;

    public BeanAliUser getData() {
        return data;
    }

    public void setData(BeanAliUser data) {
        this.data = data;
    }
}
