/*
 * Holds one shared instance whose upload call writes the message at error level under the tag
 * AliLog.
 */
package com.jx885.library.util;

/**
 * Error reports meant for the Aliyun log service. No log SDK is part of this build, so a report
 * goes to the device log.
 */
public class AliLogUtils {

    private static final AliLogUtils instance = new AliLogUtils();

    public static AliLogUtils getInstance() {
        return instance;
    }

    public void asyncUploadLog(String msg) {
        NLog.e("AliLog", msg);
    }
}
