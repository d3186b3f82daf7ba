/*
 * A live room as listed to users. It gives both the bare viewer ids and a separate list of viewers
 * with their avatars.
 */
package com.jx885.axjk.proxy.model;

import java.util.List;

/**
 * A live room. status 1 means it is live now; userIds holds the viewers.
 */
public class BeanLiveRoom {
    private String title;
    private String coverImg;
    /**
     * 0 when absent, which reads as not live.
     */
    private int status;
    private List<String> userIds;
    /**
     * Separate from userIds, and nothing here keeps the two lists the same length or order.
     */
    private List<LiveUsersBean> liveUsers;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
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

    public List<LiveUsersBean> getLiveUsers() {
        return liveUsers;
    }

    public void setLiveUsers(List<LiveUsersBean> liveUsers) {
        this.liveUsers = liveUsers;
    }

    public static class LiveUsersBean {
        private String headImgUrl;

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }
    }
}
