package com.jx885.library.pay.weixin;

import android.app.Activity;

import com.jx885.library.util.Common;

/**
 * The constructor is private, so Builder.build() is the only way to get an instance.
 */
public class WeiXinPayConfig {
    private Activity context;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    private WeiXinPayConfig() {
    }

    public Activity getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The package-private getters restrict these reads to the weixin package.
     */
    String getPartnerId() {
        return partnerId;
    }

    String getPrepayId() {
        return prepayId;
    }

    String getPackageValue() {
        return packageValue;
    }

    String getNonceStr() {
        return nonceStr;
    }

    String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }


    /**
     * Collects pay fields and copies them into a new WeiXinPayConfig on each build(). appId is
     * read from Common.getWeixinAppId() once, when the builder is created, and packageValue is
     * fixed, so neither can be changed through the builder. Later calls overwrite earlier ones
     * field by field: setPayAction after setPrepayId replaces that prepayId, while setPrepayId
     * after setPayAction overrides only that one field. build() does not check for null fields.
     */
    public static class Builder {
        private Activity context;
        /**
         * Captured at builder creation; a later change in Common needs a new builder.
         */
        private final String appId = Common.getWeixinAppId();
        private String partnerId;
        private String prepayId;
        private final String packageValue = "Sign=WXPay";
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public Builder() {
        }

        /**
         * Without this call the built config has a null Activity.
         */
        public Builder with(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * Copies all five fields, replacing any set earlier, including with null when the bean
         * lacks them.
         */
        public Builder setPayAction(BeanWXPayAction pay) {
            this.partnerId = pay.getPartnerid();
            this.nonceStr = pay.getNoncestr();
            this.prepayId = pay.getPrepayid();
            this.sign = pay.getSign();
            this.timeStamp = pay.getTimestamp();
            return this;
        }

        /**
         * Same five-field copy as the bean overload, read from WXPayDto instead.
         */
        public Builder setPayAction(WXPayDto pay) {
            this.partnerId = pay.getPartnerId();
            this.nonceStr = pay.getNonceStr();
            this.prepayId = pay.getPrepayId();
            this.sign = pay.getSign();
            this.timeStamp = pay.getTimeStamp();
            return this;
        }


        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * Each call returns a fresh config, so the builder can be reused, and changes made after
         * build() do not reach configs already built.
         */
        public WeiXinPayConfig build() {
            WeiXinPayConfig config = new WeiXinPayConfig();
            config.context = context;
            config.appId = appId;
            config.partnerId = partnerId;
            config.prepayId = prepayId;
            config.packageValue = packageValue;
            config.nonceStr = nonceStr;
            config.timeStamp = timeStamp;
            config.sign = sign;
            return config;
        }

    }
}
