/*
 * Serializable list item describing one customer record: ids, profile text, integer flags and VIP
 * dates. The integer flags hasTrade, isVip, k2VideoVip and k3VideoVip become booleans by comparing
 * with 1. latestVip is mapped to a display string, and isVipForever parses createTime and onDate
 * to compare their calendar years. itemType always returns 0, so every instance reports the same
 * recycler item type.
 */
package com.jx885.axjk.proxy.model;

import android.text.TextUtils;

import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BeanCustom implements ItemType, Serializable {
    private String userId;
    private String deviceId;
    private String createTime;
    private String nickName;
    private String headImgUrl;
    private int hasTrade;// 1 = traded
    private String phone;
    private int isVip;// 1 = vip
    private String onDate;
    private String latestVip;
    private int orderCount;
    private int k2VideoVip;
    private int k3VideoVip;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Any hasTrade value other than 1, including the default 0, reads as not traded.
     */
    public boolean isTrade() {
        return hasTrade == 1;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getHasTrade() {
        return hasTrade;
    }

    public void setHasTrade(int hasTrade) {
        this.hasTrade = hasTrade;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Same rule as isTrade: only the exact value 1 counts, so 0, 2 or -1 all give false.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getLatestVip() {
        return latestVip;
    }

    public void setLatestVip(String latestVip) {
        this.latestVip = latestVip;
    }

    /**
     * Maps the latestVip code to display text through a chain of TextUtils.equals checks, which
     * accept null. A null or unrecognised code falls through to the last branch. Every branch
     * assigns a value, so the empty initial string is never returned.
     */
    public String getLatestVipValues() {
        String values = "";
        if (TextUtils.equals(latestVip, "VIP30DAY")) {
            values = "38元，30天";
        } else if (TextUtils.equals(latestVip, "VIP90DAY")) {
            values = "58元，60天";
        } else if (TextUtils.equals(latestVip, "VIP3YEAR")) {
            values = "98元，永久";
        } else if (TextUtils.equals(latestVip, "VIDEOK230DAY")) {
            values = "购买科二视频";
        } else if (TextUtils.equals(latestVip, "VIDEOK330DAY")) {
            values = "购买科三视频";
        } else {
            values = "咨询客服";
        }
        return values;
    }

    // Treated as permanent when the vip end year is more than 10 years after the start year
    public boolean isVipForever() {
        // A fresh formatter is built on every call, so no formatter instance is shared between
        // calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // With either date missing or empty there is nothing to compare, so the result is false
        // before any parsing.
        if (TextUtils.isEmpty(createTime) || TextUtils.isEmpty(onDate)) {
            return false;
        }
        try {
            Date dateStart = simpleDateFormat.parse(createTime);
            Date dateEnd = simpleDateFormat.parse(onDate);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(dateStart);
            // Only the year fields are compared, not the full span. Start 2020-12-31 and end
            // 2031-01-01 give a diff of 11 and true. Start 2020-01-01 and end 2030-12-31 give a
            // diff of 10 and false.
            int startYear = startCalendar.get(Calendar.YEAR);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(dateEnd);
            int endYear = endCalendar.get(Calendar.YEAR);
            int diff = endYear - startYear;
            return diff > 10;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int itemType() {
        return 0;
    }

    public int getK2VideoVip() {
        return k2VideoVip;
    }

    public void setK2VideoVip(int k2VideoVip) {
        this.k2VideoVip = k2VideoVip;
    }

    public int getK3VideoVip() {
        return k3VideoVip;
    }

    public void setK3VideoVip(int k3VideoVip) {
        this.k3VideoVip = k3VideoVip;
    }

    /**
     * Like the other flags, only the value 1 counts as holding this video VIP.
     */
    public boolean isK2VideoVip() {
        return k2VideoVip == 1;
    }

    /**
     * Same rule as isK2VideoVip, applied to k3VideoVip.
     */
    public boolean isK3VideoVip() {
        return k3VideoVip == 1;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
