/*
 * A help entry shown in a list. It is serialisable so it can be handed to the screen that opens
 * it.
 */
package com.jx885.axjk.proxy.model;

import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;

/**
 * One help entry. urlType 1 opens url as a web page, 2 plays it as a video.
 */
public class BeanHelp implements ItemType, Serializable {
    private String title;
    private String content;
    /**
     * An int, so it is 0 when the key is absent, which is neither 1 nor 2; handle that case
     * explicitly.
     */
    private int urlType;
    private String url;
    /**
     * Image to show before a video plays; it only matters when urlType is 2.
     */
    private String videoCover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    /**
     * All help rows share item type 0.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
