/*
 * Holds the app's static configuration, such as server addresses, contact strings, limits, feature
 * flags and two nested objects: share texts for students and coaches, and question-bank counts.
 * Values are either passed positionally to the full constructor or filled through setters after
 * the no-arg constructor. The nested BeanBankCount turns a vehicle type and subject number into a
 * question count, reading learning preferences on each call. It also adds a per-city count in one
 * case.
 */
package com.jx885.axjk.proxy.http.model;

import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.common.EnumCityQuestion;

import java.io.Serializable;

/**
 * Because the class is Serializable, every non-transient field object must be Serializable too for
 * Java serialization to succeed. The nested BeanBankCount and BeanStaticParamShare both implement
 * it for that reason.
 */
public class BeanStaticParam implements Serializable {
    /**
     * Server strings are stored exactly as given, and no accessor here adds prefixes or validates
     * them.
     */
    private String server;
    private String serverWeb;
    private String KFPhone;
    private String agentAD;
    private String unWeixinStuSharePic;
    private String videoKm2Info;
    private String videoKm3Info;
    private String agentHelpVideo;
    private String txTimeliness1;
    private String txTimeliness2;
    /**
     * These limits are plain ints with no range checks, so they stay 0 when the no-arg constructor
     * is used and no setter runs.
     */
    private int txBankLimit;
    private int txMayunLimit;
    private int txMahtLimit;
    /**
     * These boolean switches default to false unless the full constructor or a setter supplies
     * them.
     */
    private boolean useWeixin;
    private boolean yapMayun;
    private boolean yapMaht;
    private boolean autoKtAgent;
    private boolean oneKeyLogin;
    private boolean useInviteCode;
    /**
     * The nested objects stay null after the no-arg constructor, so getShareStudent, getShareCoach
     * and getBankCount return null until they are set.
     */
    private BeanStaticParamShare shareStudent;
    private BeanStaticParamShare shareCoach;
    private BeanBankCount bankCount;
    private String recruitUrl;
    /**
     * These int settings are stored and returned unchanged, and they start at 0 when not supplied.
     */
    private int feeMaxCount;
    private int yapMahtType;
    private int yapMayunType;
    private String agentRebateTitle;
    private String KFAgentWx;
    private String agentWebsite;
    private String poster_default; //代理默认海报
    private int defaultPay; //默认支付渠道
    /**
     * versionCode is a long number, while storeVersion is a separate free-form string, and no code
     * here keeps the two consistent.
     */
    private long versionCode; //版本标识符
    private String storeVersion; //版本名字
    private boolean isShowRule; //是否显示"规则说明"
    private boolean checkLoginRule;
    /**
     * These three int switches have no named constants here, so callers must agree on their
     * meanings; each starts at 0.
     */
    private int webShare;
    private int articleShow;
    private int showAd;

    /**
     * The parameters are positional, and many adjacent ones share a type (String, int, boolean).
     * Swapping two of them still compiles but silently stores values in the wrong fields, so
     * callers must follow this exact order.
     */
    public BeanStaticParam(String server, String serverWeb, String KFPhone, String agentAD, String unWeixinStuSharePic, String videoKm2Info, String videoKm3Info, String agentHelpVideo, String txTimeliness1, int txBankLimit, int txMayunLimit, int txMahtLimit, boolean useWeixin, boolean yapMayun, boolean yapMaht, boolean autoKtAgent, boolean oneKeyLogin, boolean useInviteCode, BeanStaticParamShare shareStudent, BeanStaticParamShare shareCoach, BeanBankCount bankCount, String recruitUrl, int feeMaxCount, int yapMahtType, int yapMayunType, String agentRebateTitle, String KFAgentWx, String agentWebsite, String poster_default, int defaultPay, long versionCode, String storeVersion, boolean isShowRule, boolean checkLoginRule, int webShare, int articleShow, int showAd) {
        this.server = server;
        this.serverWeb = serverWeb;
        this.KFPhone = KFPhone;
        this.agentAD = agentAD;
        this.unWeixinStuSharePic = unWeixinStuSharePic;
        this.videoKm2Info = videoKm2Info;
        this.videoKm3Info = videoKm3Info;
        this.agentHelpVideo = agentHelpVideo;
        this.txTimeliness1 = txTimeliness1;
        this.txTimeliness2 = txTimeliness2;
        this.txBankLimit = txBankLimit;
        this.txMayunLimit = txMayunLimit;
        this.txMahtLimit = txMahtLimit;
        this.useWeixin = useWeixin;
        this.yapMayun = yapMayun;
        this.yapMaht = yapMaht;
        this.autoKtAgent = autoKtAgent;
        this.oneKeyLogin = oneKeyLogin;
        this.useInviteCode = useInviteCode;
        this.shareStudent = shareStudent;
        this.shareCoach = shareCoach;
        this.bankCount = bankCount;
        this.recruitUrl = recruitUrl;
        this.feeMaxCount = feeMaxCount;
        this.yapMahtType = yapMahtType;
        this.yapMayunType = yapMayunType;
        this.agentRebateTitle = agentRebateTitle;
        this.KFAgentWx = KFAgentWx;
        this.agentWebsite = agentWebsite;
        this.poster_default = poster_default;
        this.defaultPay = defaultPay;
        this.versionCode = versionCode;
        this.storeVersion = storeVersion;
        this.isShowRule = isShowRule;
        this.checkLoginRule = checkLoginRule;
        this.webShare = webShare;
        this.articleShow = articleShow;
        this.showAd = showAd;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false), for code that fills the object
     * through setters.
     */
    public BeanStaticParam() {
    }

    public int getShowAd() {
        return showAd;
    }

    public void setShowAd(int showAd) {
        this.showAd = showAd;
    }

    public int getArticleShow() {
        return articleShow;
    }

    public void setArticleShow(int articleShow) {
        this.articleShow = articleShow;
    }

    public int getWebShare() {
        return webShare;
    }

    public void setWebShare(int webShare) {
        this.webShare = webShare;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getStoreVersion() {
        return storeVersion;
    }

    public void setStoreVersion(String storeVersion) {
        this.storeVersion = storeVersion;
    }

    /**
     * The accessors are named for a property called showRule, while the field is named isShowRule.
     * Field-based and accessor-based tools therefore see different names for the same value.
     */
    public boolean isShowRule() {
        return isShowRule;
    }

    public void setShowRule(boolean showRule) {
        isShowRule = showRule;
    }

    public boolean isCheckLoginRule() {
        return checkLoginRule;
    }

    public void setCheckLoginRule(boolean checkLoginRule) {
        this.checkLoginRule = checkLoginRule;
    }

    public int getDefaultPay() {
        return defaultPay;
    }

    public void setDefaultPay(int defaultPay) {
        this.defaultPay = defaultPay;
    }

    public String getPoster_default() {
        return poster_default;
    }

    public void setPoster_default(String poster_default) {
        this.poster_default = poster_default;
    }

    public String getKFAgentWx() {
        return KFAgentWx;
    }

    public void setKFAgentWx(String KFAgentWx) {
        this.KFAgentWx = KFAgentWx;
    }

    public void setAgentWebsite(String agentWebsite) {
        this.agentWebsite = agentWebsite;
    }

    public String getAgentWebsite() {
        return agentWebsite;
    }

    public int getYapMahtType() {
        return yapMahtType;
    }

    public void setYapMahtType(int yapMahtType) {
        this.yapMahtType = yapMahtType;
    }

    public int getYapMayunType() {
        return yapMayunType;
    }

    public void setYapMayunType(int yapMayunType) {
        this.yapMayunType = yapMayunType;
    }

    public String getAgentAD() {
        return agentAD;
    }

    public void setAgentAD(String agentAD) {
        this.agentAD = agentAD;
    }

    public String getKFPhone() {
        return KFPhone;
    }

    public void setKFPhone(String KFPhone) {
        this.KFPhone = KFPhone;
    }

    public BeanStaticParamShare getShareStudent() {
        return shareStudent;
    }

    public void setShareStudent(BeanStaticParamShare shareStudent) {
        this.shareStudent = shareStudent;
    }

    public String getVideoKm2Info() {
        return videoKm2Info;
    }

    public void setVideoKm2Info(String videoKm2Info) {
        this.videoKm2Info = videoKm2Info;
    }

    public String getVideoKm3Info() {
        return videoKm3Info;
    }

    public void setVideoKm3Info(String videoKm3Info) {
        this.videoKm3Info = videoKm3Info;
    }

    public BeanStaticParamShare getShareCoach() {
        return shareCoach;
    }

    public void setShareCoach(BeanStaticParamShare shareCoach) {
        this.shareCoach = shareCoach;
    }

    public boolean isAutoKtAgent() {
        return autoKtAgent;
    }

    public void setAutoKtAgent(boolean autoKtAgent) {
        this.autoKtAgent = autoKtAgent;
    }

    public boolean isUseWeixin() {
        return useWeixin;
    }

    public void setUseWeixin(boolean useWeixin) {
        this.useWeixin = useWeixin;
    }

    public String getAgentRebateTitle() {
        return agentRebateTitle;
    }

    public void setAgentRebateTitle(String agentRebateTitle) {
        this.agentRebateTitle = agentRebateTitle;
    }

    public BeanBankCount getBankCount() {
        return bankCount;
    }

    public void setBankCount(BeanBankCount bankCount) {
        this.bankCount = bankCount;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServerWeb() {
        return serverWeb;
    }

    public void setServerWeb(String serverWeb) {
        this.serverWeb = serverWeb;
    }

    public String getUnWeixinStuSharePic() {
        return unWeixinStuSharePic;
    }

    public void setUnWeixinStuSharePic(String unWeixinStuSharePic) {
        this.unWeixinStuSharePic = unWeixinStuSharePic;
    }

    public String getAgentHelpVideo() {
        return agentHelpVideo;
    }

    public void setAgentHelpVideo(String agentHelpVideo) {
        this.agentHelpVideo = agentHelpVideo;
    }

    public boolean isOneKeyLogin() {
        return oneKeyLogin;
    }

    public void setOneKeyLogin(boolean oneKeyLogin) {
        this.oneKeyLogin = oneKeyLogin;
    }

    public String getRecruitUrl() {
        return recruitUrl;
    }

    public void setRecruitUrl(String recruitUrl) {
        this.recruitUrl = recruitUrl;
    }

    /**
     * The two timeliness strings have separate getters and setters and are stored independently.
     */
    public String getTxTimeliness1() {
        return txTimeliness1;
    }

    public String getTxTimeliness2() {
        return txTimeliness2;
    }

    public void setTxTimeliness1(String txTimeliness1) {
        this.txTimeliness1 = txTimeliness1;
    }

    public void setTxTimeliness2(String txTimeliness2) {
        this.txTimeliness2 = txTimeliness2;
    }

    public int getTxBankLimit() {
        return txBankLimit;
    }

    public void setTxBankLimit(int txBankLimit) {
        this.txBankLimit = txBankLimit;
    }

    public int getTxMayunLimit() {
        return txMayunLimit;
    }

    public void setTxMayunLimit(int txMayunLimit) {
        this.txMayunLimit = txMayunLimit;
    }

    public boolean isYapMayun() {
        return yapMayun;
    }

    public void setYapMayun(boolean yapMayun) {
        this.yapMayun = yapMayun;
    }

    public boolean isYapMaht() {
        return yapMaht;
    }

    public void setYapMaht(boolean yapMaht) {
        this.yapMaht = yapMaht;
    }

    public int getTxMahtLimit() {
        return txMahtLimit;
    }

    public void setTxMahtLimit(int txMahtLimit) {
        this.txMahtLimit = txMahtLimit;
    }

    public boolean isUseInviteCode() {
        return useInviteCode;
    }

    public void setUseInviteCode(boolean useInviteCode) {
        this.useInviteCode = useInviteCode;
    }

    public int getFeeMaxCount() {
        return feeMaxCount;
    }

    public void setFeeMaxCount(int feeMaxCount) {
        this.feeMaxCount = feeMaxCount;
    }

    /**
     * Holds question counts per subject and vehicle type, plus four coach flag strings. getCount
     * and getCountAndCity pick one count from these fields based on the vehicle type and the
     * subject number.
     */
    public static class BeanBankCount implements Serializable {

        /**
         * The flag strings have no initializer, so they are null unless the full constructor or a
         * setter provides them.
         */
        private String seniorCoachFlag1;
        private String seniorCoachFlag2;
        private String seniorCoachFlag3;
        private String ordinaryCoachFlag;

        /**
         * The km1 fields are chosen when kmType is 1, and the km4 fields for any other kmType that
         * is not classed as manfen. These initializer values remain until the full constructor or
         * a setter replaces them.
         */
        private int km1Car = 1656;
        private int km1Truck = 1727;
        private int km1Bus = 1719;
        private int km1Moto = 400;

        private int km4Car = 1420;
        private int km4Truck = 1936;
        private int km4Bus = 1936;
        private int km4Moto = 372;

        /**
         * Returned ahead of any vehicle choice whenever LearnPreferences classes the subject
         * number as manfen.
         */
        private int manfen = 1815;


        /**
         * Keeps the initializer counts and leaves all four flags null.
         */
        public BeanBankCount() {
        }

        /**
         * The argument order differs from the field declaration order: the nine counts come first
         * and the four flags last.
         */
        public BeanBankCount(int km1Car, int km1Truck, int km1Bus, int km1Moto, int km4Car, int km4Truck, int km4Bus, int km4Moto, int manfen, String seniorCoachFlag1, String seniorCoachFlag2, String seniorCoachFlag3, String ordinaryCoachFlag) {
            this.km1Car = km1Car;
            this.km1Truck = km1Truck;
            this.km1Bus = km1Bus;
            this.km1Moto = km1Moto;
            this.km4Car = km4Car;
            this.km4Truck = km4Truck;
            this.km4Bus = km4Bus;
            this.km4Moto = km4Moto;
            this.manfen = manfen;
            this.seniorCoachFlag1 = seniorCoachFlag1;
            this.seniorCoachFlag2 = seniorCoachFlag2;
            this.seniorCoachFlag3 = seniorCoachFlag3;
            this.ordinaryCoachFlag = ordinaryCoachFlag;
        }

        public String getSeniorCoachFlag1() {
            return seniorCoachFlag1;
        }

        public void setSeniorCoachFlag1(String seniorCoachFlag1) {
            this.seniorCoachFlag1 = seniorCoachFlag1;
        }

        public String getSeniorCoachFlag2() {
            return seniorCoachFlag2;
        }

        public void setSeniorCoachFlag2(String seniorCoachFlag2) {
            this.seniorCoachFlag2 = seniorCoachFlag2;
        }

        public String getSeniorCoachFlag3() {
            return seniorCoachFlag3;
        }

        public void setSeniorCoachFlag3(String seniorCoachFlag3) {
            this.seniorCoachFlag3 = seniorCoachFlag3;
        }

        public String getOrdinaryCoachFlag() {
            return ordinaryCoachFlag;
        }

        public void setOrdinaryCoachFlag(String ordinaryCoachFlag) {
            this.ordinaryCoachFlag = ordinaryCoachFlag;
        }

        public int getKm1Car() {
            return km1Car;
        }

        public void setKm1Car(int km1Car) {
            this.km1Car = km1Car;
        }

        public int getKm1Truck() {
            return km1Truck;
        }

        public void setKm1Truck(int km1Truck) {
            this.km1Truck = km1Truck;
        }

        public int getKm1Bus() {
            return km1Bus;
        }

        public void setKm1Bus(int km1Bus) {
            this.km1Bus = km1Bus;
        }

        public int getKm1Moto() {
            return km1Moto;
        }

        public void setKm1Moto(int km1Moto) {
            this.km1Moto = km1Moto;
        }

        public int getKm4Car() {
            return km4Car;
        }

        public void setKm4Car(int km4Car) {
            this.km4Car = km4Car;
        }

        public int getKm4Truck() {
            return km4Truck;
        }

        public void setKm4Truck(int km4Truck) {
            this.km4Truck = km4Truck;
        }

        public int getKm4Bus() {
            return km4Bus;
        }

        public void setKm4Bus(int km4Bus) {
            this.km4Bus = km4Bus;
        }

        public int getKm4Moto() {
            return km4Moto;
        }

        public void setKm4Moto(int km4Moto) {
            this.km4Moto = km4Moto;
        }

        public int getManfen() {
            return manfen;
        }

        public void setManfen(int manfen) {
            this.manfen = manfen;
        }

        /**
         * Returns one stored count with no preference lookup beyond the manfen check. For example,
         * truck with kmType 4 gives km4Truck, which is 1936 by default.
         */
        public int getCount(EnumCarType carType, int kmType) {
            // This check runs first, so a manfen subject returns the same count for every vehicle
            // type.
            if (LearnPreferences.getLearnKMTypeIsManfen(kmType)) {
                return manfen;
            }
            // Uses reference comparison, so a null carType matches no branch and falls through to
            // the car counts.
            if (carType == EnumCarType.bus) { // 客车
                return kmType == 1 ? km1Bus : km4Bus;
            } else if (carType == EnumCarType.truck) { // 货车
                return kmType == 1 ? km1Truck : km4Truck;
            } else if (carType == EnumCarType.motor) { // 摩托车
                return kmType == 1 ? km1Moto : km4Moto;
            } else {
                // Covers cars and any EnumCarType other than bus, truck or motor.
                return kmType == 1 ? km1Car : km4Car; // 家庭用车
            }
        }

        /**
         * Works like getCount but adds a per-city count for the car branch only. Bus, truck and
         * motor results are identical to getCount.
         */
        public int getCountAndCity(EnumCarType carType, int kmType) {
            if (LearnPreferences.getLearnKMTypeIsManfen(kmType)) {
                return manfen;
            }
            // The city name is read from preferences and then passed through getLocalCity before
            // use. This happens for every vehicle type, although only the car branch uses the
            // result.
            String cityName = LearnPreferences.getCityName();
            cityName = LearnPreferences.getLocalCity(cityName);

            if (carType == EnumCarType.bus) { // 客车
                return kmType == 1 ? km1Bus : km4Bus;
            } else if (carType == EnumCarType.truck) { // 货车
                return kmType == 1 ? km1Truck : km4Truck;
            } else if (carType == EnumCarType.motor) { // 摩托车
                return kmType == 1 ? km1Moto : km4Moto;
            } else {
                // Starts from 0 and then adds the base car count for the subject.
                int count = 0;
                count += kmType == 1 ? km1Car : km4Car; // 家庭用车
                // 如果是家庭用车加上城市当前的题量
                count += EnumCityQuestion.getEnumCityQuestionCount(kmType, cityName);
                // For example, with default counts and kmType 1, if the city lookup returned 50,
                // the result would be 1656 + 50 = 1706.
                return count;
            }
        }
    }
}
