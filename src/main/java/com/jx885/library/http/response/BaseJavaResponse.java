/*
 * Base type that reply classes extend to share the envelope fields and the success test.
 */
package com.jx885.library.http.response;

import java.io.Serializable;

/**
 * Reply envelope of the Java servers: {errcode, msg, token, page}; errcode 0 is success. Each
 * subclass declares its own data.
 */
public class BaseJavaResponse implements Serializable {

    public int errcode;
    private String msg;
    private String token;
    private BaseResponsePage page;

    /**
     * A reply without errcode keeps the int default of 0 and so counts as a success.
     */
    public boolean isSucc() {
        return errcode == 0;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public BaseResponsePage getPage() {
        return page;
    }
}
