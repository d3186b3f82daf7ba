/*
 * Plain holder with a no-argument constructor and setters, so it can be filled field by field,
 * plus a constructor for date and code only, which leaves url null.
 */
package com.jx885.module.learn.db;

/**
 * Version of the question bank file: its date, code and download url.
 */
public class BeanKMVersion {

    private String date;
    private int code;
    private String url;

    public BeanKMVersion() {
    }

    public BeanKMVersion(String date, int code) {
        this.date = date;
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
