/*
 * Plain holder for one user record: 41 private fields, each with a getter and a setter, and a
 * toString that prints them all. Unlike the classes beside it, it neither extends nor implements
 * anything. Fields typed Object hold any reference type, so a caller must cast or test with
 * instanceof before use. Int and double fields default to 0, and Object and String fields to null,
 * when nothing is assigned.
 */
package com.jx885.axjk.proxy.http.response;

public class GetUserInfoBean {

    /**
     * userId and unionId are Strings, so an absent value is null and comparisons need equals
     * rather than ==.
     */
    private String userId;
    private String unionId;
    /**
     * Typed Object while appOpenid below is String; whatever value of any type was assigned is
     * stored as is.
     */
    private Object xcxOpenid;
    private String appOpenid;
    private Object gzhOpenid;
    /**
     * createTime and modifyTime stay raw Strings; nothing here parses or checks their format,
     * whereas onDate and loginTime are plain Objects.
     */
    private String createTime;
    private String nickName;
    private String headImgUrl;
    /**
     * An int, so a missing value and an explicit 0 read the same; this holds for every int field
     * in the class.
     */
    private int sex;
    private Object deviceId;
    /**
     * Flag-like fields such as isVip, isAgent and isDelete are ints, not booleans; nothing here
     * limits them to 0 and 1.
     */
    private int isVip;
    private int isAgent;
    private Object parentUserId;
    private String qrcode;
    /**
     * city is an Object here, whereas GetBaiduCityResponse keeps its city as a String.
     */
    private Object city;
    private String phone;
    /**
     * cash, profit and sales are doubles, so decimal amounts carry binary rounding; for example,
     * 0.1 + 0.2 evaluates to 0.30000000000000004 before it is ever stored.
     */
    private double cash;
    private double profit;
    private double sales;
    private Object xcxqrcode;
    private Object appCoachId;
    private Object password;
    private Object onDate;
    private int isAuthority;
    /**
     * Stored and returned like any other int; nothing in this class increments or compares it.
     */
    private int optimisticLock;
    private int agentLevel;
    private int hasTrade;
    private Object coachQrCode;
    private Object xcxOpenid2;
    private int k2VideoVip;
    private int k3VideoVip;
    private String modifyTime;
    private Object clientId;
    private Object inviteCode;
    private int showCoachQrcode;
    private int orderCount;
    private Object recruitParentId;
    private Object remark;
    private Object loginTime;
    private int isDelete;
    private Object cservicePhone;

    /**
     * Joins all 41 fields in declaration order into one line. String fields are quoted and Object
     * and number fields are not, so a null nickName prints nickName='null' while a null city
     * prints city=null. Object fields print through their own toString.
     */
    @Override
    public String toString() {
        return "GetUserInfoBean{" +
                "userId='" + userId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", xcxOpenid=" + xcxOpenid +
                ", appOpenid='" + appOpenid + '\'' +
                ", gzhOpenid=" + gzhOpenid +
                ", createTime='" + createTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", sex=" + sex +
                ", deviceId=" + deviceId +
                ", isVip=" + isVip +
                ", isAgent=" + isAgent +
                ", parentUserId=" + parentUserId +
                ", qrcode='" + qrcode + '\'' +
                ", city=" + city +
                ", phone='" + phone + '\'' +
                ", cash=" + cash +
                ", profit=" + profit +
                ", sales=" + sales +
                ", xcxqrcode=" + xcxqrcode +
                ", appCoachId=" + appCoachId +
                ", password=" + password +
                ", onDate=" + onDate +
                ", isAuthority=" + isAuthority +
                ", optimisticLock=" + optimisticLock +
                ", agentLevel=" + agentLevel +
                ", hasTrade=" + hasTrade +
                ", coachQrCode=" + coachQrCode +
                ", xcxOpenid2=" + xcxOpenid2 +
                ", k2VideoVip=" + k2VideoVip +
                ", k3VideoVip=" + k3VideoVip +
                ", modifyTime='" + modifyTime + '\'' +
                ", clientId=" + clientId +
                ", inviteCode=" + inviteCode +
                ", showCoachQrcode=" + showCoachQrcode +
                ", orderCount=" + orderCount +
                ", recruitParentId=" + recruitParentId +
                ", remark=" + remark +
                ", loginTime=" + loginTime +
                ", isDelete=" + isDelete +
                ", cservicePhone=" + cservicePhone +
                '}';
    }

    /**
     * The accessors below are bare reads and writes with no validation, null checks or copying,
     * one pair per field in declaration order.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Returns the stored Object unchanged; its runtime type is whatever the setter last received.
     */
    public Object getXcxOpenid() {
        return xcxOpenid;
    }

    /**
     * Accepts any Object, including null, and replaces the previous value without checks.
     */
    public void setXcxOpenid(Object xcxOpenid) {
        this.xcxOpenid = xcxOpenid;
    }

    public String getAppOpenid() {
        return appOpenid;
    }

    public void setAppOpenid(String appOpenid) {
        this.appOpenid = appOpenid;
    }

    public Object getGzhOpenid() {
        return gzhOpenid;
    }

    public void setGzhOpenid(Object gzhOpenid) {
        this.gzhOpenid = gzhOpenid;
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

    /**
     * Returns the raw int; no mapping of values to labels happens here.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public int getIsVip() {
        return isVip;
    }

    /**
     * Stores any int; values other than 0 and 1 pass through unchecked.
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }

    public Object getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(Object parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the double as stored, with no rounding or formatting.
     */
    public double getCash() {
        return cash;
    }

    /**
     * Accepts any double, including negatives, NaN and infinities, with no range check.
     */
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

    public Object getXcxqrcode() {
        return xcxqrcode;
    }

    public void setXcxqrcode(Object xcxqrcode) {
        this.xcxqrcode = xcxqrcode;
    }

    public Object getAppCoachId() {
        return appCoachId;
    }

    public void setAppCoachId(Object appCoachId) {
        this.appCoachId = appCoachId;
    }

    public Object getPassword() {
        return password;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public Object getOnDate() {
        return onDate;
    }

    public void setOnDate(Object onDate) {
        this.onDate = onDate;
    }

    public int getIsAuthority() {
        return isAuthority;
    }

    public void setIsAuthority(int isAuthority) {
        this.isAuthority = isAuthority;
    }

    /**
     * Plain getter; the class itself never changes this value except through the setter.
     */
    public int getOptimisticLock() {
        return optimisticLock;
    }

    public void setOptimisticLock(int optimisticLock) {
        this.optimisticLock = optimisticLock;
    }

    public int getAgentLevel() {
        return agentLevel;
    }

    public void setAgentLevel(int agentLevel) {
        this.agentLevel = agentLevel;
    }

    public int getHasTrade() {
        return hasTrade;
    }

    public void setHasTrade(int hasTrade) {
        this.hasTrade = hasTrade;
    }

    public Object getCoachQrCode() {
        return coachQrCode;
    }

    public void setCoachQrCode(Object coachQrCode) {
        this.coachQrCode = coachQrCode;
    }

    public Object getXcxOpenid2() {
        return xcxOpenid2;
    }

    public void setXcxOpenid2(Object xcxOpenid2) {
        this.xcxOpenid2 = xcxOpenid2;
    }

    public int getK2VideoVip() {
        return k2VideoVip;
    }

    /**
     * k2VideoVip and k3VideoVip have separate setters, so updating one leaves the other unchanged.
     */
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
     * Returns the String exactly as stored, with no date parsing.
     */
    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Object getClientId() {
        return clientId;
    }

    public void setClientId(Object clientId) {
        this.clientId = clientId;
    }

    public Object getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(Object inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getShowCoachQrcode() {
        return showCoachQrcode;
    }

    public void setShowCoachQrcode(int showCoachQrcode) {
        this.showCoachQrcode = showCoachQrcode;
    }

    /**
     * Returns the stored count; nothing in this class recomputes it from orders.
     */
    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public Object getRecruitParentId() {
        return recruitParentId;
    }

    public void setRecruitParentId(Object recruitParentId) {
        this.recruitParentId = recruitParentId;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Object getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Object loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Returns the raw int flag; this class filters nothing by it.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Last accessor pair; like the other Object getters, it can return null.
     */
    public Object getCservicePhone() {
        return cservicePhone;
    }

    public void setCservicePhone(Object cservicePhone) {
        this.cservicePhone = cservicePhone;
    }
}
