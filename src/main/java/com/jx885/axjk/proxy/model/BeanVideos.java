/*
 * Describes one video entry: cover, price, title, sort position, three URL fields and an optional
 * custom video tied to a template id. The derived getters either pick between the OSS URL and the
 * custom URL or add a snapshot query to one of them. itemType lets the entry sit in a
 * PLRecyclerView list.
 */
package com.jx885.axjk.proxy.model;

import android.text.TextUtils;

import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;

public class BeanVideos implements ItemType, Serializable {
    /**
     * Kept as a String, not a number; nothing here parses it.
     */
    private String freeTimes;
    private int sort;
    private int subject;
    private String videoCover;
    private int videoId;
    private int videoPrice;
    private String videoTitle;
    private String videoUrl;
    private String videoUrlOss;
    private String customVideoUrl;//自定义视频
    private int templateId;//自定义视频模版id

    public String getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(String freeTimes) {
        this.freeTimes = freeTimes;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrlOss() {
        return videoUrlOss;
    }

    /**
     * Adds a fixed x-oss-process video snapshot query, which asks the object store for a jpg frame
     * instead of the video. If videoUrlOss is null, Java concatenation produces text that starts
     * with "null".
     */
    public String getVideoUrlOssCover() {
        return videoUrlOss + "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
    }

    public void setVideoUrlOss(String videoUrlOss) {
        this.videoUrlOss = videoUrlOss;
    }


    public String getCustomVideoUrl() {
        return customVideoUrl;
    }

    /**
     * Adds the same snapshot query to customVideoUrl only. Unlike getDownloadOrShareVideoUrl, it
     * does not fall back to the OSS URL.
     */
    public String getCustomVideoUrlCover() {
        return customVideoUrl + "?x-oss-process=video/snapshot,t_800,f_jpg,m_fast";
    }

    public void setCustomVideoUrl(String customVideoUrl) {
        this.customVideoUrl = customVideoUrl;
    }

    /**
     * Uses the custom video when it is non-empty and otherwise the OSS URL; videoUrl is never
     * consulted. For example, with customVideoUrl "" and videoUrlOss "a.mp4" this returns "a.mp4".
     */
    public String getDownloadOrShareVideoUrl() {
        if (TextUtils.isEmpty(customVideoUrl)) return videoUrlOss;
        else return customVideoUrl;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Every instance reports item type 0, whatever its fields hold.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
