/*
 * Model of a live room message, read only through getters. The constructor sets just type and
 * content. nickName, headImgUrl and onlineWatchCount have no setters, so they stay null or 0
 * unless filled by reflection, as a JSON parser does.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * A live room socket message. msgType 0 enter, 1 chat, 2 like, 3 purchase, 4 exam score, 5 viewer
 * count.
 */
public class SocketMessageDto {
    private int msgType;
    private String content;
    private String nickName;
    private String headImgUrl;
    private int onlineWatchCount;

    public SocketMessageDto(int msgType, String content) {
        this.msgType = msgType;
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getOnlineWatchCount() {
        return onlineWatchCount;
    }
}
