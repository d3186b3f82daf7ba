/*
 * Holds one share record as six strings set once in the constructor. There are getters only and no
 * setters, so a record cannot be changed after it is built. Every value, including the time, is
 * kept as text, so no format is checked here.
 */
package com.jx885.axjk.proxy.http.model;

/**
 * One share, as uploaded to the statistics table AxjkShare.
 */
public class BeanShareInfo {
    private String createTime;
    private String userId;
    private String os;
    private String platform;
    private String contentType;
    private String sharePng;

    public BeanShareInfo(String createTime, String userId, String os, String platform, String contentType, String sharePng) {
        this.createTime = createTime;
        this.userId = userId;
        this.os = os;
        this.platform = platform;
        this.contentType = contentType;
        this.sharePng = sharePng;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getOs() {
        return os;
    }

    public String getPlatform() {
        return platform;
    }

    public String getContentType() {
        return contentType;
    }

    public String getSharePng() {
        return sharePng;
    }
}
