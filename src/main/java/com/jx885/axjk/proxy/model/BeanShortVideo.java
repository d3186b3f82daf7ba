/*
 * A playable video with its id, title and address, serialisable so it can be passed between
 * screens. getFullUrl turns a bare path into an address a player can open.
 */
package com.jx885.axjk.proxy.model;

import com.jx885.library.http.BaseAction;

import java.io.Serializable;

/**
 * A video to play. id 0 marks the free one.
 */
public class BeanShortVideo implements Serializable {
    private int id;
    private String url;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A path without a scheme is taken as relative to the OSS host.
     */
    public String getFullUrl() {
        // A url that is null, or that starts with http (which covers https) or rtmp, is returned
        // as it is.
        if (url == null || url.startsWith("http") || url.startsWith("rtmp")) {
            return url;
        }
        // Simple concatenation with no separator added: a path "a.mp4" becomes getOSSPath()
        // followed directly by "a.mp4".
        return BaseAction.getOSSPath() + url;
    }
}
