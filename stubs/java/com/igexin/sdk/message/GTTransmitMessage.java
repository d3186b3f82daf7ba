// Stand-in for the Getui push SDK (not served): a pass-through push message.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private String appid, taskId, messageId, pkgName, clientId;
    private byte[] payload;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
