/*
 * The user an order is credited to, shown with name and avatar. It nests the agent above them, and
 * both are serialisable so they can travel together between screens.
 */
package com.jx885.axjk.proxy.model;

import java.io.Serializable;

/**
 * The user an order was paid for, and the agent above that user.
 */
public class BeanOrderBeneficiaryUser implements Serializable {
    private String nickName;
    private String headImgUrl;
    /**
     * Null when the user has no agent above them or the reply omits it.
     */
    private BeanOrderParentUser parentUser;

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

    public BeanOrderParentUser getParentUser() {
        return parentUser;
    }

    public void setParentUser(BeanOrderParentUser parentUser) {
        this.parentUser = parentUser;
    }
}
