/*
 * Lists the VIP price plans as BeanPrice items in data, after the shared reply fields of
 * BaseJavaResponse. Each plan is Serializable, so one chosen plan can be put into an Intent or
 * Bundle whole. Plans keep the order they arrive in; this class neither sorts nor filters them.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP price plans.
 */
public class PayPriceResponse extends BaseJavaResponse {
    private List<BeanPrice> data;

    public List<BeanPrice> getData() {
        return data;
    }

    public void setData(List<BeanPrice> data) {
        this.data = data;
    }

    /**
     * One plan: money in yuan, day the days it lasts, onDate the date it lasts to, otherName its
     * VIP code.
     */
    public static class BeanPrice implements Serializable {
        private int id;
        private String name;
        /**
         * A boxed Double, unlike the other numbers, so a plan without money keeps null, and
         * unboxing that null into a double throws NullPointerException.
         */
        private Double money;
        /**
         * A primitive int, so a missing value is 0, not null.
         */
        private int day;
        private String desc;
        private String onDate;
        private String otherName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getOnDate() {
            return onDate;
        }

        public void setOnDate(String onDate) {
            this.onDate = onDate;
        }

        public String getOtherName() {
            return otherName;
        }

        public void setOtherName(String otherName) {
            this.otherName = otherName;
        }
    }
}
