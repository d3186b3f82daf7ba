/*
 * Holds one chat line with its sender's nickname and head image address as three flat strings, not
 * nested like LivePeopleResponse. It does not extend BaseJavaResponse, and each value is null
 * until set.
 */
package com.jx885.axjk.proxy.http.response;

/**
 * A chat message of a live room.
 */
public class LiveMessageResponse {
    private String content;
    private String nickName;
    private String headImgUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
