/*
 * Serves app-wide configuration values that the server sends as a BeanStaticParam. set writes the
 * server addresses to DefaultPreferences and, unless the call is flagged as a Umeng channel,
 * caches the whole object in ACache under TAG. Getters read that object back through
 * getStaticParam and fall back to a built-in default when nothing is cached. Several getters mix
 * the cached value with other state: whether Weixin is installed, the user's sales figure, the
 * current channel name, or a URL prefix from BaseAction or DefaultPreferences. Getters that use
 * the cache read it on every call, so the next call after a set sees the new values.
 */
package com.jx885.axjk.proxy.storage;

import android.text.TextUtils;

import com.jx885.axjk.proxy.http.model.BeanStaticParam;
import com.jx885.axjk.proxy.http.model.BeanStaticParamShare;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.JsonManager;
import com.jx885.library.util.ACache;
import com.jx885.library.util.Common;
import com.tencent.mm.opensdk.utils.Log;

/**
 * apk相关的全局变量
 */
public class StaticParamPreferences {
    /**
     * Also the ACache key under which set stores the parameter object and getStaticParam reads it
     * back.
     */
    private static final String TAG = "StaticParamPreferences";
    private static final String def_Service = "https://api.example/";
    private static final String def_agentWebsite = "axwebsite/my";
    private static final String def_kfPhone = "13800000000";
    private static final String def_poster = "https://img.example/axjk/img/poster/stu/20201013-1.jpg";
    private static final String def_rebateTitle = "教练如何免费开通会员";
    private static final String def_kfWx = "kf_service";

    private static final String def_txTimeliness = "预计24小时内到账";
    private static final int def_txBankLimit = 0;
    private static final int def_txMahtLimit = 5;
    private static final int def_txMayunLimit = 5;
    private static final String def_unWeixinStuSharePic = "axjk/img/share/stu_share_pyq.jpg";
    private static final String def_agentHelpVideo = "video/axjk/help/help_agent_1.7.0.mp4";
    private static final long def_versionCode = 2006111L;
    private static final boolean def_useWeixin = true;
    private static final boolean def_useInviteCode = false;
    private static final boolean def_autoKtAgent = true;
    // 科目二、科目三视频信息，逗号分隔，按下标取值
    private static final String def_videoKm2Info = "VIDEOK230DAY,20,55";
    private static final String def_videoKm3Info = "VIDEOK330DAY,20,55";

    private static final boolean def_yapMayun = true;
    private static final boolean def_yapMaht = true;
    private static final int def_feeMaxCount = 10;
    private static final boolean def_oneKeyLogin = true;
    // 是否开启筛查审核
    private static final boolean def_isShowRule = false;
    private static final int def_defaultPay = 1;
    private static final int def_webShare = 0;
    private static final int def_articleShow = 0;
    private static final int def_showAd = 0;

    /**
     * Holds one character per app store, read by isStorePassed. With nothing cached, this all-'0'
     * value makes every listed store report not passed.
     */
    private static final String def_storeVersion = "00000";
    private static final boolean def_isCheckLoginRule = false;



    /**
     * Reads the server from the cached object, not from the copy that set writes to
     * DefaultPreferences.
     */
    public static String getService() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_Service : staticParam.getServer();
    }

    public static long getVersionCode() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_versionCode : staticParam.getVersionCode();
    }

    public static String getStoreVersion() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_storeVersion : staticParam.getStoreVersion();
    }

    public static boolean isIsShowRule() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam != null && staticParam.isShowRule();
    }

    public static boolean isIsCheckLoginRule() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam != null && staticParam.isCheckLoginRule();
    }

    /**
     * Gives the cached object as JSON text, or an empty string when nothing is cached.
     */
    public static String getAllStaticParam() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? "" : JsonManager.beanToJson(staticParam);
    }

    /**
     * Always writes the two server addresses to DefaultPreferences, but caches the object only
     * when isUmengChannel is false. Otherwise later getters keep returning whatever was cached
     * before, or the defaults. staticParam must not be null, since toString and its getters are
     * called on it at once.
     */
    public static void set(BeanStaticParam staticParam, boolean isUmengChannel) {
        Log.e("静态参数0=", staticParam.toString());
        DefaultPreferences.setServerJk(staticParam.getServer());
        DefaultPreferences.setServerWeb(staticParam.getServerWeb());

        if (!isUmengChannel) {

            ACache.getInstance().put(TAG, staticParam);
        }
    }


    /**
     * Returns null when nothing has been cached yet; each caller below checks for that null before
     * using the object.
     */
    private static BeanStaticParam getStaticParam() {
        return (BeanStaticParam) ACache.getInstance().getAsObject(TAG);
    }
    public static BeanStaticParamShare getShareStudent() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? new BeanStaticParamShare(false) : staticParam.getShareStudent();
    }
    public static BeanStaticParamShare getShareCoach() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? new BeanStaticParamShare(true) : staticParam.getShareCoach();
    }

    public static String getKFPhone() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_kfPhone : staticParam.getKFPhone();
    }

    public static String getAgentAD() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ?
                "axjk/img/index/coach_ads2_1080x270.png" : staticParam.getAgentAD();
    }

    /**
     * An empty cached title also falls back to the default, unlike most getters here, which return
     * the cached value as is.
     */
    public static String getRebateTitle() {
        BeanStaticParam staticParam = getStaticParam();
        if (staticParam == null) {
            return def_rebateTitle;
        }
        String ws = staticParam.getAgentRebateTitle();
        return TextUtils.isEmpty(ws) ? def_rebateTitle : ws;
    }
    public static String getAgentWebsite() {
        BeanStaticParam staticParam = getStaticParam();
        if (staticParam == null) {
            return def_agentWebsite;
        }
        String ws = staticParam.getAgentWebsite();
        return TextUtils.isEmpty(ws) ? def_agentWebsite : ws;
    }
    public static String getKFToString() {
        return "电话：" + getKFPhone() + "，微信同号";
    }

    public static String getWithdrawTimeliness() {
        BeanStaticParam staticParam = getStaticParam();
        // Always uses the first timeliness text; getWithdrawTimeliness2 chooses between the two by
        // sales.
        return staticParam == null ? def_txTimeliness : staticParam.getTxTimeliness1();
    }
    /**
     * Picks the text by the user's sales figure: 1200.5 gives getTxTimeliness1, while 999.9 gives
     * getTxTimeliness2. With nothing cached, the default text is returned whatever the sales.
     */
    public static String getWithdrawTimeliness2() {
        float sales = UserPreferences.getSales();
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_txTimeliness :
                sales >= 1000 ? staticParam.getTxTimeliness1() :
                        staticParam.getTxTimeliness2();
    }
    /**
     * Maps type 3, 2 and 1 to the senior flag of the same number and type 0 to the ordinary flag
     * of the cached bank counts; any other type gives an empty string. The fixed text for an empty
     * cache is returned before type is checked, so an unknown type also gets it then.
     */
    public static String getLaunchCashTips(int type) {
        BeanStaticParam staticParam = getStaticParam();
        if (staticParam == null) {
            return "预计24小时到账";
        }
        switch (type) {
            case 3: return staticParam.getBankCount().getSeniorCoachFlag3();
            case 2: return staticParam.getBankCount().getSeniorCoachFlag2();
            case 1: return staticParam.getBankCount().getSeniorCoachFlag1();
            case 0: return staticParam.getBankCount().getOrdinaryCoachFlag();
            default: return "";
        }
    }

    /**
     * Weixin must be installed in both branches. With a cached object the server flag can only
     * turn the feature off; it cannot turn it on when the app is missing.
     */
    public static boolean isUseWeixin() {
        boolean isInstall = Common.isWeixinInstalled();
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? isInstall : isInstall && staticParam.isUseWeixin();
    }
    /**
     * Same rule as isUseWeixin, but gated by the cached isYapMaht flag.
     */
    public static boolean isSupportPayWx() {
        boolean isInstall = Common.isWeixinInstalled();
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? isInstall : isInstall && staticParam.isYapMaht();
    }
    /**
     * No install check here, unlike isSupportPayWx.
     */
    public static boolean isSupportPayZfb() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_yapMayun : staticParam.isYapMayun();
    }
    public static boolean isUseInviteCode() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_useInviteCode : staticParam.isUseInviteCode();
    }
   /**
    * With nothing cached, the relative share path is used. Either path goes through
    * addServerPrefix, so a relative path gets the Java server address and a full http URL is kept.
    */
   public static String getShareCoachUrl() {
        BeanStaticParam staticParam = getStaticParam();
        return addServerPrefix(staticParam == null ?
                "axjk/webProject/applyProxy?p=" :
                staticParam.getShareCoach().getWebShareUrl());
    }
   public static boolean isAutoKtAgent() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_autoKtAgent : staticParam.isAutoKtAgent();
    }
    public static String getVideoPrice(int km, int type) {
        // Only km 2 or 3 and type 0 to 3 are accepted; anything else returns an empty string
        // before the cache is read.
        if (km != 2 && km != 3) return "";
        if (type < 0 || type > 3) return "";
        BeanStaticParam staticParam = getStaticParam();
        String info;
        if (staticParam == null) {
            info = km == 2 ? def_videoKm2Info : def_videoKm3Info;
        } else {
            info = km == 2 ? staticParam.getVideoKm2Info() : staticParam.getVideoKm3Info();
        }
        // Fields are split on commas and picked by index. For the default "VIDEOK230DAY,20,55",
        // type 0 gives "VIDEOK230DAY" and type 1 gives "20". The type must be below the field
        // count, or an empty string is returned.
        String[] prices = info.split(",");
        return type < prices.length ? prices[type] : "";
    }
    public static BeanStaticParam.BeanBankCount getBankCount() {
        BeanStaticParam staticParam = getStaticParam();
        // With nothing cached, a fresh BeanBankCount is returned, so callers get an object instead
        // of null.
        return staticParam == null ? new BeanStaticParam.BeanBankCount() : staticParam.getBankCount();
    }
    public static String getUnWeixinStuSharePic() {
        BeanStaticParam staticParam = getStaticParam();
        // The path, cached or default, is turned into a full URL by addOSSPrefix.
        return addOSSPrefix(staticParam == null ?
                def_unWeixinStuSharePic : staticParam.getUnWeixinStuSharePic());
    }
    public static String getAgentHelpVideo() {
        BeanStaticParam staticParam = getStaticParam();
        return addOSSPrefix(staticParam == null ?
                def_agentHelpVideo : staticParam.getAgentHelpVideo());
    }
    public static int getBankWithdrawalLimit() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_txBankLimit : staticParam.getTxBankLimit();
    }
    public static int getZfbWithdrawalLimit() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_txMayunLimit : staticParam.getTxMayunLimit();
    }
    public static int getWxWithdrawalLimit() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_txMahtLimit : staticParam.getTxMahtLimit();
    }
    /**
     * Returns false on every call without reading the cache.
     */
    public static boolean isUseXcx() {
        return false;
    }
    // 是否支持一键登录
    public static boolean isSupportOneKeyLogin() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_oneKeyLogin : staticParam.isOneKeyLogin();
    }
   public static String getRecruitUrl() {
        BeanStaticParam staticParam = getStaticParam();
        // With nothing cached, the empty string makes addOSSPrefix return null, so callers must
        // handle a null URL.
        String ws = staticParam == null ? "" : staticParam.getRecruitUrl();
        return addOSSPrefix(ws);
    }
    /**
     * Package-private, unlike the other getters; falls back to def_feeMaxCount, which is 10.
     */
    static int getLearnMaxFreeCount() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_feeMaxCount : staticParam.getFeeMaxCount();
    }
    /**
     * Returns null for null or empty input and leaves anything starting with http, which also
     * covers https, untouched. Otherwise it prepends BaseAction.getOSSPath(); for example
     * def_agentHelpVideo becomes that path followed by video/axjk/help/help_agent_1.7.0.mp4.
     */
    private static String addOSSPrefix(String urlPart) {
        if (TextUtils.isEmpty(urlPart)) {
            return null;
        }
        if (urlPart.startsWith("http")) {
            return urlPart;
        }
        return BaseAction.getOSSPath() + urlPart;
    }
    /**
     * Same rules as addOSSPrefix, but the prefix is DefaultPreferences.getJavaServerAxjk().
     */
    private static String addServerPrefix(String urlPart) {
        if (TextUtils.isEmpty(urlPart)) {
            return null;
        }
        if (urlPart.startsWith("http")) {
            return urlPart;
        }
        return DefaultPreferences.getJavaServerAxjk() + urlPart;
    }
    // 0 xcx，1 http
    public static int getWxPayUseHttp() {
        BeanStaticParam staticParam = getStaticParam();
        // Falls back to 0 when nothing is cached.
        return staticParam == null ? 0 : staticParam.getYapMahtType();
    }
    public static int getZfbPayUseHttp() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? 0 : staticParam.getYapMayunType();
    }

    public static String getKFAgentWx() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_kfWx : staticParam.getKFAgentWx();
    }
    public static String getPoster() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_poster : staticParam.getPoster_default();
    }

    public static int getDefaultPay() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_defaultPay : staticParam.getDefaultPay();
    }

    public static int getWebShare() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_webShare : staticParam.getWebShare();
    }

    public static int getArticleShow() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_articleShow : staticParam.getArticleShow();
    }

    public static int getShowAd() {
        BeanStaticParam staticParam = getStaticParam();
        return staticParam == null ? def_showAd : staticParam.getShowAd();
    }

    // 各应用市场的审核状态按位保存在 storeVersion 中，"1" 表示已通过
    public static boolean isStorePassed() {
        String storeName = Common.getUmengChannel();
        // Gives "00000" when nothing is cached, so listed stores then read '0'.
        String version = getStoreVersion();
        // An empty channel name or an empty version string counts as passed.
        if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(version)) {
            return true;
        }

        // Each listed channel reads one character: huawei index 0, xiami 1, oppo 2, vivo 3 and
        // yingyongbao 4. With version "10100", huawei and oppo pass while xiami, vivo and
        // yingyongbao do not. The version must reach the read index, or substring throws. Any
        // other channel counts as passed.
        switch (storeName) {
            case "xiami": return "1".equals(version.substring(1, 2));
            case "oppo": return "1".equals(version.substring(2, 3));
            case "vivo": return "1".equals(version.substring(3, 4));
            case "yingyongbao": return "1".equals(version.substring(4, 5));
            case "huawei": return "1".equals(version.substring(0, 1));
            default: return true;
        }
    }

}
