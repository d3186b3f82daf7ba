/*
 * Callback contracts that asynchronous requests report through. Four of them report success with
 * their own payload: a page number, a raw result string, any object, or a PayReq. OnWxListener
 * instead reports a cancel or a bound-user change. Every listener except OnCallBack also has
 * onError, which takes a message string.
 */
package com.jx885.axjk.proxy.api;

import com.jx885.axjk.proxy.model.BeanWXUser;
import com.tencent.mm.opensdk.modelpay.PayReq;

public interface ApiInter {

    interface OnCallBack {
        void onSuccess(int page);
    }

    interface OnRequestListener {
        void onSuccess(String result);

        void onError(String error);
    }


    interface OnObjectListener {
        void onSuccess(Object object);

        void onError(String error);
    }


    interface OnWxBuyListener {

        void onSuccess(PayReq req);

        void onError(String error);
    }

    interface OnWxListener {

        void onCancel();

        void onError(String error);

        void onWeixinBindChange(BeanWXUser user);

    }


}
