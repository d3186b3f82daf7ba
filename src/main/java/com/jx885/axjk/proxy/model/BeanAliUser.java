/*
 * Serializable holder of five string fields describing a user: userId plus aliId, aliNickname,
 * aliAvatar and createTime. It has no logic, and every field is null until set.
 */
package com.jx885.axjk.proxy.model;

import java.io.Serializable;

public class BeanAliUser implements Serializable {
    private String userId;
    private String aliAvatar;
    private String aliId;
    private String aliNickname;
    /**
     * Kept as the raw string it was given; nothing in this class parses or checks it.
     */
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAliAvatar() {
        return aliAvatar;
    }

    public void setAliAvatar(String aliAvatar) {
        this.aliAvatar = aliAvatar;
    }

    public String getAliId() {
        return aliId;
    }

    public void setAliId(String aliId) {
        this.aliId = aliId;
    }

    public String getAliNickname() {
        return aliNickname;
    }

    public void setAliNickname(String aliNickname) {
        this.aliNickname = aliNickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
