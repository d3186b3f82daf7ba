/*
 * One reply in a feedback thread. Only userId and content can be read back through getters.
 */
package com.jx885.axjk.proxy.model;

/**
 * One reply under a message; parentId is the message id.
 */
public class BeanFeedbackComments {
    private String id;
    private String userId;
    private String content;
    private String createTime;
    private String parentId;

    public BeanFeedbackComments() {
    }

    /**
     * Sets all five fields at once. The empty constructor leaves them all null for a reflective
     * parser to fill.
     */
    public BeanFeedbackComments(String id, String userId, String content, String createTime, String parentId) {
        this.id = id;
        this.userId = userId;
        this.content = content;
        this.createTime = createTime;
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
