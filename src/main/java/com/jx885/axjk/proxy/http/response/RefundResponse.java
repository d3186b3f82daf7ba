/*
 * Holds one page of a coach's student refund records. Each DataBean has the student's nickname and
 * head image, the time, a state code and three amounts. DataBean implements ItemType and
 * Serializable, so records can fill a list and be passed in an Intent. Amounts are strings and are
 * shown as sent.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;
import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;
import java.util.List;

/**
 * One page of refund records of a coach's students.
 */
public class RefundResponse extends BaseJavaResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * state 0 applied, 1 refunded, 2 refused. Amounts are in yuan.
     */
    public static class DataBean implements ItemType, Serializable {
        private String userNickName;
        private String userHeadImg;
        private String createTime;
        /**
         * An int, so 0 is also the value before it is set, and an unset state reads the same as
         * applied.
         */
        private int state;
        /**
         * money, coachMoney and systemMoney are text, so adding or comparing them needs a parse
         * first, e.g. Double.parseDouble("12.50") gives 12.5; this class never checks that they
         * add up.
         */
        private String money;
        private String coachMoney;
        private String systemMoney;

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCoachMoney() {
            return coachMoney;
        }

        public void setCoachMoney(String coachMoney) {
            this.coachMoney = coachMoney;
        }

        public String getSystemMoney() {
            return systemMoney;
        }

        public void setSystemMoney(String systemMoney) {
            this.systemMoney = systemMoney;
        }

        /**
         * Always 0, so every record is of the same item type.
         */
        @Override
        public int itemType() {
            return 0;
        }
    }
}
