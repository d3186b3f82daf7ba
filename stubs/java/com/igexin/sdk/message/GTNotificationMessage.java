// Stand-in for the Getui push SDK (not served): a notification push message.
package com.igexin.sdk.message;

public class GTNotificationMessage {

    private String messageId, title, content, taskId;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }
}
