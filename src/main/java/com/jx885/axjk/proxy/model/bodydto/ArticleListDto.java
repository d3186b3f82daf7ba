/*
 * One row of the home article list, with id, title, cover image and read count.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * One article of the home list; views is the read count.
 */
public class ArticleListDto {
    private String id;
    private String title;
    private String cover;
    /**
     * An int, 0 when the key is absent.
     */
    private int views;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
