/*
 * An agent's identity and contact details, nested in a beneficiary record. It is serialisable so
 * it can be carried with that record.
 */
package com.jx885.axjk.proxy.model;

import java.io.Serializable;

/**
 * The agent a beneficiary belongs to.
 */
public class BeanOrderParentUser implements Serializable {
    private String userId;
    private String nickName;
    private String headImgUrl;
    /**
     * Kept as text, so leading zeros and symbols survive as sent.
     */
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
