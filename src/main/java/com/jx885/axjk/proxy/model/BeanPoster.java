/*
 * A poster template shown in a picker list; it is serialisable so a choice can be passed on.
 */
package com.jx885.axjk.proxy.model;

import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;

/**
 * A poster template.
 */
public class BeanPoster implements ItemType, Serializable {
    private String id;
    private String templateUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    /**
     * All templates use item type 0.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
