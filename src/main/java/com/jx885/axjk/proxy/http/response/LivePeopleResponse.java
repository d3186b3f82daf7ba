/*
 * Models a viewer entering a live room as content, which wraps user, which holds the viewer's
 * nickname and head image address. UserBean is also the buyer type of LiveBuyResponse, so fields
 * added to it appear in both events. Nothing here extends BaseJavaResponse. Any level may be null
 * until set, so reading content.user.nickName needs a check at each step.
 */
package com.jx885.axjk.proxy.http.response;

/**
 * A viewer entering a live room.
 */
public class LivePeopleResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {
            private String nickName;
            private String headImgUrl;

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
    }
}
