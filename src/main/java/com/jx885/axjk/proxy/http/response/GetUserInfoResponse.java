/*
 * Carries a BeanUserInfo payload plus an optional extraData block, whose register flag isRegister
 * turns into a boolean.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.library.http.response.BaseJavaResponse;

public class GetUserInfoResponse extends BaseJavaResponse {
    private BeanUserInfo data;
    private BeanExtraData extraData;

    public BeanUserInfo getData() {
        return this.data;
    }

    public void setData(BeanUserInfo data) {
        this.data = data;
    }

    public BeanExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(BeanExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * True only when extraData exists and register is exactly 1; a missing block, 0 or 2 all give
     * false.
     */
    public boolean isRegister() {
        return extraData != null && extraData.getRegister() == 1;
    }

    /**
     * Not static, so each instance belongs to an enclosing GetUserInfoResponse.
     */
    public class BeanExtraData {
        private int register;

        public int getRegister() {
            return register;
        }

        public void setRegister(int register) {
            this.register = register;
        }
    }
}
