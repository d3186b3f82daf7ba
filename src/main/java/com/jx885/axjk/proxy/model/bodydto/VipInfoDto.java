/*
 * Parses the video VIP records reply with Gson. Callers run resolve, check the result for null,
 * then check code before reading data, which holds one entry per VIP type with its date.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reply of the video VIP records: {code, msg, data}. Success is code 1000.
 */
public class VipInfoDto {
    private int code;
    private String msg;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Parses JSON into this type, or gives null when it cannot.
     */
    public static VipInfoDto resolve(String value) {
        // Stays null unless fromJson succeeds: a malformed reply is caught and logged, and null or
        // empty input makes Gson itself return null.
        VipInfoDto bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(value, VipInfoDto.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * onDate starts with "yyyy-MM-dd".
     */
    public static class DataDTO {
        /**
         * Defaults to 0 if the reply lacks it.
         */
        private int vipType;
        private String onDate;

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        /**
         * Kept as text, so any date part must be cut from its start.
         */
        public String getOnDate() {
            return onDate;
        }

        public void setOnDate(String onDate) {
            this.onDate = onDate;
        }
    }
}
