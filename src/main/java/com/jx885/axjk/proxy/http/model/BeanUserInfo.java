/*
 * Carries the signed-in user's profile, agent standing and balances as a plain bean: a default
 * constructor plus one getter and setter per field, with no checks or derived values. A new
 * instance holds null in every string and zero in every number, so until it is filled the flags
 * read as no and the balances as zero. Dates such as createTime and onDate stay text, and the
 * codes xcxQrCode and qrcode are kept exactly as given.
 */
package com.jx885.axjk.proxy.http.model;

/**
 * The signed-in user. Flags are 1 for yes: isAgent, isVip, showCoachQrcode. Money is in yuan.
 */
public class BeanUserInfo {
    /**
     * A text id, the same form as the userId of BeanShareInfo and WeChatLogonResponse.
     */
    private String userId;
    private String phone;
    private String nickName;
    private String headImgUrl;
    private int sex;
    private String unionId;
    private String appOpenId;
    private String xcxQrCode;
    private String qrcode;
    private int isAgent;
    /**
     * The flags are ints, not booleans, so a check must compare with 1, and the zero default reads
     * as no.
     */
    private int isVip;
    private int agentLevel;
    private String cservicePhone;
    /**
     * Held as a number, like the int data of CreateInviteCodeResponse, e.g. 4521, so any leading
     * zeros of a code are not kept.
     */
    private int inviteCode;
    private String clientId;
    private int showCoachQrcode;
    private String parentUserId;
    private String createTime;
    private String onDate;
    /**
     * cash, profit and sales are doubles in yuan, e.g. 12.5 for twelve and a half yuan; they are
     * stored as given and never rounded here.
     */
    private double cash;
    private double profit;
    private double sales;

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store the value as given; none validates or normalizes it, so empty or null ids pass
     * through.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public String getXcxQrCode() {
        return xcxQrCode;
    }

    public void setXcxQrCode(String xcxQrCode) {
        this.xcxQrCode = xcxQrCode;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getAgentLevel() {
        return agentLevel;
    }

    public void setAgentLevel(int agentLevel) {
        this.agentLevel = agentLevel;
    }

    public String getCservicePhone() {
        return cservicePhone;
    }

    public void setCservicePhone(String cservicePhone) {
        this.cservicePhone = cservicePhone;
    }

    public int getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(int inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getShowCoachQrcode() {
        return showCoachQrcode;
    }

    public void setShowCoachQrcode(int showCoachQrcode) {
        this.showCoachQrcode = showCoachQrcode;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }
}
