/*
 * Read-only holder of the published version record: an int version code, a display name, release
 * notes, a file path and a file size held as a long, so sizes beyond the int range fit.
 */
package com.jx885.library.http.model;

import java.io.Serializable;

/**
 * The latest app version as published on OSS.
 */
public class BeanVersion implements Serializable {

    private int versionCode;
    private String versionName;
    private String content;
    private String filePath;
    private long fileSize;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
