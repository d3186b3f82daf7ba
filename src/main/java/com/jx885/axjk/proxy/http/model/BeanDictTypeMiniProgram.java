/*
 * Carries the details of a WeChat mini-program share card, where each field is a list of strings
 * rather than a single value. Each field has a plain getter and setter plus a getXxxAt0 accessor
 * that returns only the list's first entry.
 */
package com.jx885.axjk.proxy.http.model;

import java.io.Serializable;
import java.util.List;

public class BeanDictTypeMiniProgram implements Serializable {

    /**
     * All six lists are independent, and nothing keeps their lengths in step, so index 0 of one
     * list is only paired with index 0 of another by convention.
     */
    private List<String> wxId; // 原始id
    private List<String> title; // 标题
    private List<String> description; // 描述
    private List<String> path; // 页面路径
    private List<String> bitmap; // 图片路径
    private List<String> webPageUrl; // Web地址


    public List<String> getWxId() {
        return wxId;
    }

    /**
     * Each At0 accessor reads element 0 directly with no check, so a null list throws
     * NullPointerException and an empty list throws IndexOutOfBoundsException. For example, a wxId
     * of ["a", "b"] gives "a".
     */
    public String getWxIdAt0() {
        return wxId.get(0);
    }

    public void setWxId(List<String> wxId) {
        this.wxId = wxId;
    }

    public List<String> getTitle() {
        return title;
    }

    public String getTitleAt0() {
        return title.get(0);
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public List<String> getDescription() {
        return description;
    }

    public String getDescriptionAt0() {
        return description.get(0);
    }

    public void setDescription(List<String> description) {
        this.description = description;
    }

    public List<String> getPath() {
        return path;
    }

    public String getPathAt0() {
        return path.get(0);
    }

    public void setPath(List<String> path) {
        this.path = path;
    }

    public List<String> getBitmap() {
        return bitmap;
    }

    public String getBitmapAt0() {
        return bitmap.get(0);
    }

    public void setBitmap(List<String> bitmap) {
        this.bitmap = bitmap;
    }

    public List<String> getWebPageUrl() {
        return webPageUrl;
    }

    public String getWebPageUrlAt0() {
        return webPageUrl.get(0);
    }

    public void setWebPageUrl(List<String> webPageUrl) {
        this.webPageUrl = webPageUrl;
    }
}
