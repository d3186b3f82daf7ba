/*
 * Serializable list item for one profit-share order record. It holds ids, share money and profit
 * type as strings, plus a nested beneficiary user and an order money object. Its display helpers
 * fall back to fixed values when a nested object is null, and itemType always returns 0.
 */
package com.jx885.axjk.proxy.model;

import com.jx885.axjk.proxy.R;
import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;

public class BeanOrder implements ItemType, Serializable {

    private String orderId;
    private String profitShareId;
    private String userId;
    private String createTime;
    private String shareMoney;
    private String profitType;
    private BeanOrderBeneficiaryUser beneficiaryUser;
    private BeanOrderMoney order;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProfitShareId() {
        return profitShareId;
    }

    public void setProfitShareId(String profitShareId) {
        this.profitShareId = profitShareId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    public String getProfitType() {
        return profitType;
    }

    public void setProfitType(String profitType) {
        this.profitType = profitType;
    }

    public BeanOrderBeneficiaryUser getBeneficiaryUser() {
        return beneficiaryUser;
    }

    public void setBeneficiaryUser(BeanOrderBeneficiaryUser beneficiaryUser) {
        this.beneficiaryUser = beneficiaryUser;
    }

    public BeanOrderMoney getOrder() {
        return order;
    }

    public void setOrder(BeanOrderMoney order) {
        this.order = order;
    }

    /**
     * Returns an empty string only when there is no beneficiary; otherwise it returns whatever the
     * beneficiary's getNickName returns.
     */
    public String getBeneficiaryUserName() {
        if (beneficiaryUser == null) return "";
        return beneficiaryUser.getNickName();
    }

    /**
     * The checks run in order. With no beneficiary, the default head resource is returned even if
     * the order would need a logo. Otherwise, an order whose type needs a logo gives the launcher
     * icon. Failing both, the beneficiary's head image url is returned. The result is an Integer
     * resource id or a String, so the caller must accept both.
     */
    public Object getBeneficiaryUserHead() {
        if (beneficiaryUser == null) return R.mipmap.ic_default_head;
        if (this.order != null) {
            if (this.order.isOrderTypeNeedShowLogo()) {
                return R.mipmap.ic_launcher;
            }
        }
        return beneficiaryUser.getHeadImgUrl();
    }

    /**
     * A missing order falls back to a fixed label; otherwise BeanOrderMoney supplies the display
     * text for its own order type.
     */
    public String getOrderType() {
        if (order == null) {
            return "收入";
        }
        return order.getOrderTypeValues();
    }

    @Override
    public int itemType() {
        return 0;
    }
}
