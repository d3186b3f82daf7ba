/*
 * A live lesson room tied to one car type and one subject. It carries the stream address, cover
 * image, live state and viewer ids.
 */
package com.jx885.axjk.proxy.model;

import java.util.List;

/**
 * A room of the recorded live lessons, for one car type and subject. status 1 means it is live
 * now.
 */
public class BeanLiveVideo {
    /**
     * Numeric id; unlike most ids in this package it is an int, not text.
     */
    private int id;
    private String title;
    /**
     * Stream address as sent, used as given; it is not passed through BeanShortVideo's OSS path
     * joining.
     */
    private String liveRtmpUrl;
    private String coverImg;
    /**
     * carType and subject are plain ints with no checks, and both are 0 when absent.
     */
    private int carType;
    private int subject;
    private int status;
    /**
     * Viewer ids; null when the key is missing.
     */
    private List<String> userIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLiveRtmpUrl() {
        return liveRtmpUrl;
    }

    public void setLiveRtmpUrl(String liveRtmpUrl) {
        this.liveRtmpUrl = liveRtmpUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
