/*
 * Holds an order's amount and its type key, and turns that key into display text by comparing it
 * with EnumOrderType keys. The amount is stored as an unparsed String. Only orderType feeds the
 * three derived getters, and each of them falls back to a fixed label, or to false, when no key
 * matches.
 */
package com.jx885.axjk.proxy.model;

import android.text.TextUtils;

import com.jx885.axjk.proxy.common.EnumOrderType;

import java.io.Serializable;

public class BeanOrderMoney implements Serializable {


    private String orderMoney;

    private String orderType;


    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Checks nine EnumOrderType keys in turn and returns the name of the first one that matches.
     * TextUtils.equals accepts a null orderType without throwing, so a null value simply falls
     * through to the fixed fallback label "开通会员".
     */
    public String getOrderTypeValues() {
        if (TextUtils.equals(orderType, EnumOrderType.VIP_MONTH_1.getKey())) return EnumOrderType.VIP_MONTH_1.getName();
        if (TextUtils.equals(orderType, EnumOrderType.VIP_MONTH_2.getKey())) return EnumOrderType.VIP_MONTH_2.getName();
        if (TextUtils.equals(orderType, EnumOrderType.VIP_FOREVER.getKey()))
            return EnumOrderType.VIP_FOREVER.getName();
        if (TextUtils.equals(orderType, EnumOrderType.K2_VIDEO_VIP.getKey()))
            return EnumOrderType.K2_VIDEO_VIP.getName();
        if (TextUtils.equals(orderType, EnumOrderType.K3_VIDEO_VIP.getKey()))
            return EnumOrderType.K3_VIDEO_VIP.getName();
        if (TextUtils.equals(orderType, EnumOrderType.REWARD_ARTICLE.getKey()))
            return EnumOrderType.REWARD_ARTICLE.getName();
        if (TextUtils.equals(orderType, EnumOrderType.REWARD_AWARD.getKey()))
            return EnumOrderType.REWARD_AWARD.getName();
        if (TextUtils.equals(orderType, EnumOrderType.BUY_BOOK.getKey()))
            return EnumOrderType.BUY_BOOK.getName();
        if (TextUtils.equals(orderType, EnumOrderType.GIFT_NEW_HONGBAO.getKey()))
            return EnumOrderType.GIFT_NEW_HONGBAO.getName();
        return "开通会员";
    }

    /**
     * Coarser label: either video key gives "购买视频". Every other value, including the VIP_FOREVER
     * key, gets the same fallback as getOrderTypeValues.
     */
    public String getOrderTypeValuesSimple() {
        if (TextUtils.equals(orderType, EnumOrderType.K2_VIDEO_VIP.getKey()) || TextUtils.equals(orderType, EnumOrderType.K3_VIDEO_VIP.getKey())) {
            return "购买视频";
        }
        return "开通会员";
    }

    /**
     * True only when the GIFT_NEW_HONGBAO key matches.
     */
    public boolean isOrderTypeNeedShowLogo() {
        return TextUtils.equals(orderType, EnumOrderType.GIFT_NEW_HONGBAO.getKey());
    }
}
