/*
 * Serializable holder of a status code and three kf contact strings, kfWeixin, kfPhone and
 * kfImage, with no logic of its own.
 */
package com.jx885.axjk.proxy.model;

import java.io.Serializable;

public class BeanApplyProxy implements Serializable {
    /**
     * Plain int with no constants or checks in this class; it is 0 when never set.
     */
    private int status;
    private String kfWeixin;
    private String kfPhone;
    private String kfImage;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKfWeixin() {
        return kfWeixin;
    }

    public void setKfWeixin(String kfWeixin) {
        this.kfWeixin = kfWeixin;
    }

    public String getKfPhone() {
        return kfPhone;
    }

    public void setKfPhone(String kfPhone) {
        this.kfPhone = kfPhone;
    }

    public String getKfImage() {
        return kfImage;
    }

    public void setKfImage(String kfImage) {
        this.kfImage = kfImage;
    }
}
