/*
 * A feedback message shown as a list row. It carries its thread of replies with it, so one item
 * renders a whole conversation.
 */
package com.jx885.axjk.proxy.model;

import com.pengl.PLRecyclerView.ItemType;

import java.util.List;

/**
 * One message the user left, with the replies to it.
 */
public class BeanFeedback implements ItemType {
    private String id;
    private String content;
    private String createTime;
    /**
     * May be null or empty when nothing has been answered yet; check before reading.
     */
    private List<BeanFeedbackComments> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<BeanFeedbackComments> getComments() {
        return comments;
    }

    public void setComments(List<BeanFeedbackComments> comments) {
        this.comments = comments;
    }

    /**
     * Every message reports item type 0, so all rows share one layout.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
