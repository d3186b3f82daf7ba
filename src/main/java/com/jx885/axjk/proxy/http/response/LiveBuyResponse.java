/*
 * Models a live-room purchase event as content, which holds the buyer and the item bought. The
 * buyer reuses LivePeopleResponse.ContentBean.UserBean, so a buyer has the same nickname and head
 * image fields as a viewer entering the room, and a change to that type changes both events. The
 * item's money is text, so it is shown as sent and needs parsing before any arithmetic. Unlike
 * most replies here, it does not extend BaseJavaResponse.
 */
package com.jx885.axjk.proxy.http.response;

/**
 * A purchase made in a live room.
 */
public class LiveBuyResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private LivePeopleResponse.ContentBean.UserBean user;
        private CommodityBean commodity;

        public LivePeopleResponse.ContentBean.UserBean getUser() {
            return user;
        }

        public void setUser(LivePeopleResponse.ContentBean.UserBean user) {
            this.user = user;
        }

        public CommodityBean getCommodity() {
            return commodity;
        }

        public void setCommodity(CommodityBean commodity) {
            this.commodity = commodity;
        }

        public static class CommodityBean {
            private String name;
            private String money;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
