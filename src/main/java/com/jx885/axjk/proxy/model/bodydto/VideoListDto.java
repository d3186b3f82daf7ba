/*
 * One video entry for a single-layout list. It is Serializable, so a whole entry can be put in a
 * Bundle or Intent extra. Its fields are plain values set through setters, and duration is shown
 * as given, never parsed.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;

/**
 * One subject video; duration is display text.
 */
public class VideoListDto implements ItemType, Serializable {
    private int id;
    private String title;
    private String url;
    private String cover;
    private String duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Every video uses the same row layout, so the type is always 0.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
