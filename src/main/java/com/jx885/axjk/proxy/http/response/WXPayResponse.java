/*
 * Response wrapper whose data payload is a single BeanWXPayAction from the library's weixin pay
 * package.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.pay.weixin.BeanWXPayAction;

public class WXPayResponse extends BaseJavaResponse {
    private BeanWXPayAction data;

    public BeanWXPayAction getData() {
        return data;
    }

    public void setData(BeanWXPayAction data) {
        this.data = data;
    }
}
