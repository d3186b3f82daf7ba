/*
 * One withdrawal entry shown in a list. It is serialisable, so a record can be passed whole
 * between screens.
 */
package com.jx885.axjk.proxy.model;

import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;

/**
 * One withdrawal. Money and state are kept as the server's text, e.g. state "已到账".
 */
public class BeanCashRecord implements ItemType, Serializable {
    private String title;
    private String createTime;
    /**
     * Kept as text, so no rounding happens here; a caller that needs arithmetic must parse it and
     * handle text that is not a number.
     */
    private String putCashMoney;
    private String putCashState;
    private String reason;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPutCashMoney() {
        return putCashMoney;
    }

    public void setPutCashMoney(String putCashMoney) {
        this.putCashMoney = putCashMoney;
    }

    public String getPutCashState() {
        return putCashState;
    }

    public void setPutCashState(String putCashState) {
        this.putCashState = putCashState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Every record reports item type 0, so a list of them uses one layout.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
