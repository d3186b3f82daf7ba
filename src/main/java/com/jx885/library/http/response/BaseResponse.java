/*
 * Wraps a server reply as a numeric error code plus string payloads, where code 0 alone means
 * success. The setError and setSucc builders set the code and the matching fields and return the
 * same object, so calls can be chained. They never clear fields they do not set, so an object
 * reused after setSucc(result, data) keeps its old data when setSucc(result) is called. errInfo
 * and msg each act as a fallback for the other when read.
 */
package com.jx885.library.http.response;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public int errcode;
    public String errInfo;
    private String msg;
    public String result;
    public String data;
    public BaseResponsePage page;
    private String ass_token;

    /**
     * Uses the fixed code 10000, so isSucc() is false afterwards while errInfo is replaced.
     */
    public BaseResponse setError(String errInfo) {
        this.errcode = 10000;
        this.errInfo = errInfo;
        return this;
    }

    public BaseResponse setError(int errcode, String errInfo) {
        this.errcode = errcode;
        this.errInfo = errInfo;
        return this;
    }

    /**
     * Sets only the code and result; errInfo, data and page keep earlier values.
     */
    public BaseResponse setSucc(String result) {
        this.errcode = 0;
        this.result = result;
        return this;
    }

    public BaseResponse setSucc(String result, String data) {
        this.errcode = 0;
        this.result = result;
        this.data = data;
        return this;
    }

    public BaseResponse setSucc(String result, String data, BaseResponsePage page) {
        this.errcode = 0;
        this.result = result;
        this.data = data;
        this.page = page;
        return this;
    }

    /**
     * Same test as isSuccess(); both read errcode alone, so a reply with code 0 counts as a
     * success even if errInfo is filled.
     */
    public boolean isSucc() {
        return errcode == 0;
    }

    public boolean isSuccess() {
        return errcode == 0;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * Returns msg when errInfo is null or empty; if both are empty the result is msg, which may be
     * null.
     */
    public String getErrInfo() {
        return TextUtils.isEmpty(errInfo) ? msg  :errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public BaseResponsePage getPage() {
        return page;
    }

    public void setPage(BaseResponsePage page) {
        this.page = page;
    }

    public String getAss_token() {
        return ass_token;
    }

    public void setAss_token(String ass_token) {
        this.ass_token = ass_token;
    }

    /**
     * Mirror of getErrInfo: prefers msg and falls back to errInfo.
     */
    public String getMsg() {
        return TextUtils.isEmpty(msg) ? errInfo :msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
