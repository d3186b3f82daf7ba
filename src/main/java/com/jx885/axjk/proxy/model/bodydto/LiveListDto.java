/*
 * Parses the live room list reply with Gson and exposes its code, message and rooms. Callers run
 * resolve on the raw JSON, check the result for null, then check code before reading data. Each
 * room is Serializable, so it can be handed on as a whole.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the live room list: {code, msg, data}. Success is code 1000.
 */
public class LiveListDto {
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
    public static LiveListDto resolve(String value) {
        // Starts null, so any exception during parsing falls through to a null return.
        LiveListDto bean = null;
        try {
            // Gson gives null for null or empty input and throws on malformed JSON, which the
            // catch also turns into a null result.
            Gson gson = new Gson();
            bean = gson.fromJson(value, LiveListDto.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * One live room. videoType 0 is a live lesson with chat; others are recordings.
     */
    public static class DataDTO implements Serializable {
        private String liveId;
        private String liveTitle;
        private String coverImgUrl;
        private String videoUrl;
        /**
         * Defaults to 0 when the reply lacks the field, so such a room counts as a live lesson.
         */
        private int videoType;

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }
    }
}
