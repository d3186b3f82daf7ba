/*
 * Read-only holder of the signed prepay fields of one order, all kept as strings, the timestamp
 * included. Having no setters, it is filled only by deserialization.
 */
package com.jx885.library.pay.weixin;

import java.io.Serializable;

/**
 * Prepay data of a WeChat order, as the pay server returns it.
 */
public class WXPayDto implements Serializable {

    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
