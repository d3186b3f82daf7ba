/*
 * Response wrapper whose data payload is a list of BeanResult entries, each pairing an onDate
 * string with an integer vipType.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryVideosVipResponse extends BaseJavaResponse {
    private ArrayList<BeanResult> data;

    public ArrayList<BeanResult> getData() {
        return data;
    }

    public void setData(ArrayList<BeanResult> data) {
        this.data = data;
    }

    /**
     * BeanResult is a non-static inner class, so each instance is tied to an enclosing
     * QueryVideosVipResponse; it holds its two fields and no logic.
     */
    public class BeanResult implements Serializable {
        private String onDate;
        private int vipType;

        public String getOnDate() {
            return onDate;
        }

        public void setOnDate(String onDate) {
            this.onDate = onDate;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }
    }
}
