/*
 * Holds the title, description, share link and logo for a share card, with built-in texts chosen
 * by the boolean constructor. The link and logo may be stored as relative paths. Their getters
 * then prepend a base taken from BaseAction.getOSSPath() or
 * DefaultPreferences.getJavaServerAxjkPay() at read time, so the base is whatever those return at
 * the moment of the call.
 */
package com.jx885.axjk.proxy.http.model;

import android.text.TextUtils;

import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.library.http.BaseAction;

import java.io.Serializable;

public class BeanStaticParamShare implements Serializable {

    /**
     * This is a relative path that getWebShareUrl completes with the server base.
     */
    public static final String SHARE_COACH_URL = "axjk/webProject/applyProxy?p=";

    private String title;
    private String description;
    private String webShareUrl;
    private String logo;

    /**
     * @param pro 代理
     */
    public BeanStaticParamShare(boolean pro) {
        // A true value selects the coach texts and SHARE_COACH_URL, while false selects the
        // student texts. Both branches use the same relative logo.
        if (pro) {
            this.title = "驾校教练代理科一科四技巧速成软件，高奖金";
            this.description = "3000万学员，80万教练都在用";
            this.webShareUrl = SHARE_COACH_URL;
            this.logo = "axjk/img/share/ax_logo_256.png";
        } else {
            this.title = "学车必用：学习科一科四技巧";
            this.description = "一次过关，快速拿证！3000万学员都在用，3小时过理论。";
            this.webShareUrl = "axjk/webProject/index?p=";
            this.logo = "axjk/img/share/ax_logo_256.png";
        }
    }

    public BeanStaticParamShare() {
    }

    public BeanStaticParamShare(String title, String description, String webShareUrl, String logo) {
        this.title = title;
        this.description = description;
        this.webShareUrl = webShareUrl;
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        // Any value that does not start with "http" gets the OSS base prepended, so
        // "axjk/img/share/ax_logo_256.png" becomes the base plus that path. Values starting with
        // "https" pass unchanged because they share the prefix, and empty or null values are
        // returned as stored.
        if (!TextUtils.isEmpty(logo) && !logo.startsWith("http")) {
            return BaseAction.getOSSPath() + logo;
        }
        return logo;
    }

    /**
     * Returns the stored value with no prefix, which may be a relative path.
     */
    public String getLogo2() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWebShareUrl() {
        // Applies the same rule as getLogo but with the pay-server base from DefaultPreferences.
        if (!TextUtils.isEmpty(webShareUrl) && !webShareUrl.startsWith("http")) {
            return DefaultPreferences.getJavaServerAxjkPay() + webShareUrl;
        }
        return webShareUrl;
    }

    public void setWebShareUrl(String webShareUrl) {
        this.webShareUrl = webShareUrl;
    }

}
