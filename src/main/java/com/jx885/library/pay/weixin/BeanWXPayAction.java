/*
 * Holds the five server-issued WeiXin pay fields that WeiXinPayConfig.Builder.setPayAction copies
 * into a config. Setters are public for filling from outside, but every getter except getSign is
 * package-private, so only code in this package can read most fields. Serializable, so it can be
 * passed in bundles.
 */
package com.jx885.library.pay.weixin;

import java.io.Serializable;

public class BeanWXPayAction implements Serializable {

    private String partnerid;
    private String noncestr;
    private String prepayid;
    private String sign;
    private String timestamp;
    String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


}
