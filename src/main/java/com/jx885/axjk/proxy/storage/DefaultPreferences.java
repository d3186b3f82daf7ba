/*
 * Keeps app-wide settings as static getters and setters over the inherited sPref store, plus one
 * MMKV entry, covering login state, server selection, refresh timers, push data, debug switches
 * and cached lists. Time-based checks pair a setter that records System.currentTimeMillis() with a
 * predicate that compares the current time against that stamp plus a fixed window. clean() resets
 * the login-related entries here and in UserPreferences and then creates a temporary user. Debug
 * switches only take effect when App.isPengl() is true.
 */
package com.jx885.axjk.proxy.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.http.BaseAction;
import com.jx885.library.storage.BaseDefaultPreferences;

import java.util.List;

public class DefaultPreferences extends BaseDefaultPreferences {

    /**
     * Resets the session: the user id becomes 0, the token and the MMKV authorization entry become
     * empty, UserPreferences is cleared, the three performance figures are emptied and the card id
     * becomes "-1". createTempUser() runs last, after all of these resets.
     */
    public static void clean() {
        setUserIdInt(0);
        setToken("");
        MmkvUtil.getMMKV().encode("key_sp_authorization", "");
        UserPreferences.clean();
        setUserMoneyPerformanceCount("");
        setUserMoneyPerformanceMonth("");
        setUserMoneyPerformanceLastMonth("");
        UserPreferences.setCardId("-1");
        UserPreferences.createTempUser();
    }

    /**
     * Only an empty user id string counts as logged out, so a temporary user is never reported as
     * unlogged.
     */
    public static boolean isUnLogin() {
        return TextUtils.isEmpty(getUserIdString());
    }

    /**
     * 是临时用户
     */
    public static boolean isTempUser() {
        String userId = getUserIdString();
        // The emptiness check comes first, so an empty id is not treated as a temporary user.
        return !TextUtils.isEmpty(userId) && userId.startsWith("temp_");
    }

    /**
     * Package-private setter; an empty value is ignored, so this setter never stores an empty
     * host.
     */
    static void setServerWeb(String serverWeb) {
        if (TextUtils.isEmpty(serverWeb))
            return;
        sPref.setStringValue("serverWeb", serverWeb);
    }

    /**
     * Server types 1, 2 and 3 map to fixed hosts. Any other type falls back to the host saved by
     * setServerWeb, or to the type-1 host if none was saved.
     */
    public static String getServerWeb() {
        int serverType = getServerType();
        if (serverType == 1) {
            return "https://api.example/";
        } else if (serverType == 2) {
            return "http://192.168.123.4/";
        } else if (serverType == 3) {
            return "http://192.168.123.4:8081/";
        } else {
            return sPref.getStringValue("serverWeb", "https://api.example/");
        }
    }

    public static void setUpdateVersionCode(int updateVersionCode) {
        sPref.setIntValue("update_version_code", updateVersionCode);
    }

    public static int getUpdateVersionCode() {
        return sPref.getIntValue("update_version_code", 0);
    }

    public static void setGetVersionTime() {
        sPref.setLongValue("get_version_last_time", System.currentTimeMillis());
    }

    /**
     * The window is 1000 * 3600 * 4 = 14,400,000 ms, four hours, which still fits in an int. With
     * the default stamp of 0 the first call returns true, and after setGetVersionTime() it stays
     * false until four hours have passed.
     */
    public static boolean isNeedGetVersion() {
        long lastTimestamp = sPref.getLongValue("get_version_last_time", 0);
        return System.currentTimeMillis() > lastTimestamp + 1000 * 3600 * 4;
    }

    public static boolean isPushOpenApp() {
        return sPref.getBooleanValue("isPushOpenApp", false);
    }

    public static void setPushOpenApp(boolean isPushOpenApp) {
        sPref.setBooleanValue("isPushOpenApp", isPushOpenApp);
    }

    /**
     * Read by HelpGuidePreferences.isShowFirstGuide(), where true forces the first guide to show.
     */
    static boolean isTestGuideFirst() {
        return sPref.getBooleanValue("test_guide_first", false);
    }

    public static boolean isStuUseNative() {
        return sPref.getBooleanValue("test_stu_use_native", false);
    }

    /**
     * 是否需要重新获取用户信息（24小时过期）
     */
    public static boolean isNeedGetUserInfo() {
        // The window is 1000 * 3600 * 24 = 86,400,000 ms. cleanGetUserInfoTime() resets the stamp
        // to 0, which makes the next check return true.
        long lastTimestamp = sPref.getLongValue("get_userinfo_last_time", 0);
        return System.currentTimeMillis() > lastTimestamp + 1000 * 3600 * 24;
    }

    static void setGetUserInfoTime() {
        sPref.setLongValue("get_userinfo_last_time", System.currentTimeMillis());
    }

    static void cleanGetUserInfoTime() {
        sPref.setLongValue("get_userinfo_last_time", 0);
    }

    /**
     * 设置手机号验证
     */
    public static void setSmsVerifyPhone(String phone) {
        // The phone and its timestamp are written together, so isNeedJumpToSmsVerify() measures
        // its two-minute window from this call.
        sPref.setStringValue("SmsVerifyPhone", phone);
        sPref.setLongValue("SmsVerifyPhoneTime", System.currentTimeMillis());
    }

    /**
     * 清空手机号验证
     */
    public static void cleanSmsVerifyPhone() {
        sPref.setStringValue("SmsVerifyPhone", "");
        sPref.setLongValue("SmsVerifyPhoneTime", 0);
    }

    /**
     * 获取手机号验证
     */
    public static String getSmsVerifyPhone() {
        return sPref.getStringValue("SmsVerifyPhone", "");
    }

    /**
     * 是否需要跳转短信验证页面（过期时间2min）
     */
    public static boolean isNeedJumpToSmsVerify() {
        // Both conditions are needed: a stored phone, and a stamp younger than 120,000 ms. If the
        // phone was set at T, the result is true until T + 120,000 and false afterwards, or at
        // once after cleanSmsVerifyPhone().
        return !TextUtils.isEmpty(getSmsVerifyPhone())
                && System.currentTimeMillis() < sPref.getLongValue("SmsVerifyPhoneTime", 0) + 1000 * 120;
    }

    public static boolean isIgnoreSetPushClientId() {
        return sPref.getBooleanValue("ignoreSetPushClientId", false);
    }

    public static void setIgnoreSetPushClientId(boolean isIgnoreSetPushClientId) {
        sPref.setBooleanValue("ignoreSetPushClientId", isIgnoreSetPushClientId);
    }

    public static void setUserMoneyPerformanceCount(String userMoneyPerformanceCount) {
        sPref.setStringValue("user_money_performance_count", userMoneyPerformanceCount);
    }

    public static String getUserMoneyPerformanceCount() {
        return sPref.getStringValue("user_money_performance_count", "");
    }

    public static void setUserMoneyPerformanceLastMonth(String userMoneyPerformanceLastMonth) {
        sPref.setStringValue("user_money_performance_last_month", userMoneyPerformanceLastMonth);
    }

    public static String getUserMoneyPerformanceLastMonth() {
        return sPref.getStringValue("user_money_performance_last_month", "");
    }

    public static void setUserMoneyPerformanceMonth(String userMoneyPerformanceMonth) {
        sPref.setStringValue("user_money_performance_month", userMoneyPerformanceMonth);
    }

    public static String getUserMoneyPerformanceMonth() {
        return sPref.getStringValue("user_money_performance_month", "");
    }

    public static String getWebVersion() {
        return sPref.getStringValue("web_version", "");
    }

    public static void setWebVersion(String webVersion) {
        sPref.setStringValue("web_version", webVersion);
    }

    public static boolean isNeedSendApiDevices() {
        // Defaults to true, so the device report counts as pending until unSendApiDevices() turns
        // the flag off for good.
        return sPref.getBooleanValue("isNeedSendApiDevices", true);
    }

    public static void unSendApiDevices() {
        sPref.setBooleanValue("isNeedSendApiDevices", false);
    }

    /**
     * 是否线上支付调试
     */
    public static boolean isTestPay() {
        // Each of these debug flags is combined with App.isPengl(), so a stored true has no effect
        // when that call returns false.
        return App.isPengl() && sPref.getBooleanValue("test_pay_dev", false);
    }

    /**
     * 是否支付宝测试体验版
     */
    public static boolean isTestZFBSandbox() {
        return App.isPengl() && sPref.getBooleanValue("test_zfb_sandbox", false);
    }

    /**
     * 是否测试开启新手引导功能
     */
    static boolean isTestGuideOpen() {
        return App.isPengl() && sPref.getBooleanValue("test_guide_open", false);
    }

    /**
     * 是否显示题目ID
     */
    public static boolean isShowQuestionId() {
        return App.isPengl() && sPref.getBooleanValue("dev_pref_learn_show_id", false);
    }

    public static void setPushEventInfo(String eventType, String eventMsg, String eventIdString) {
        sPref.setStringValue("push_eventType", eventType);
        sPref.setStringValue("push_eventMsg", eventMsg);
        sPref.setStringValue("push_eventIdString", eventIdString);
    }

    public static String getPushEventType() {
        // These push getters default to null rather than an empty string, so callers must handle
        // null when nothing has been stored.
        return sPref.getStringValue("push_eventType", null);
    }

    public static String getPushEventMsg() {
        return sPref.getStringValue("push_eventMsg", null);
    }

    public static String getPushEventIdString() {
        return sPref.getStringValue("push_eventIdString", null);
    }

    public static void setPushTokenBean(String tokenBean) {
        sPref.setStringValue("push_token", tokenBean);
    }

    public static String getPushTokenBean() {
        return sPref.getStringValue("push_token", null);
    }

    public static void setNeedUpdateToken(boolean isNeedUpdateToken) {
        sPref.setBooleanValue("push_need_push", isNeedUpdateToken);
    }

    public static boolean isNeedUpdateToken() {
        // Defaults to true, so the token counts as needing an update until
        // setNeedUpdateToken(false) is called.
        return sPref.getBooleanValue("push_need_push", true);
    }

    public static void setOaids(String oaid) {
        sPref.setStringValue("oaid", oaid);
    }

    public static String getOaid() {
        return sPref.getStringValue("oaid", null);
    }

    public static boolean isFirstOpen() {
        return sPref.getBooleanValue("isFirstOpen", true);
    }

    public static void setFirstOpen(boolean firstOpen) {
        sPref.setBooleanValue("isFirstOpen", firstOpen);
    }

    public static boolean isHasOpenKf() {
        return sPref.getBooleanValue("isHasOpenKf", false);
    }

    public static void setOpenKf(boolean hasOpenKf) {
        sPref.setBooleanValue("isHasOpenKf", hasOpenKf);
    }

    public static String getUUID() {
        return sPref.getStringValue("uuid", null);
    }

    public static void setUUID(String uuid) {
        sPref.setStringValue("uuid", uuid);
    }

    public static boolean getDouYinCoach() {
        return sPref.getBooleanValue("setDouYinCoach", false);
    }

    public static void setDouYinCoach(boolean isDouyinCoach) {
        sPref.setBooleanValue("setDouYinCoach", isDouyinCoach);
    }


    public static boolean getCoachDialogShow() {
        return sPref.getBooleanValue("setCoachDialogShow", true);
    }

    public static void setCoachDialogShow(boolean isShow) {
        sPref.setBooleanValue("setCoachDialogShow", isShow);
    }

    public static String getRecommendUrl() {
        // The default is built at call time from BaseAction.getOSSPath(), so it follows whatever
        // OSS path that returns.
        return sPref.getStringValue("setRecommendUrl", BaseAction.getOSSPath() + "axjk/img/poster/share_stu_empty.jpg");
    }

    public static void setRecommendUrl(String url) {
        sPref.setStringValue("setRecommendUrl", url);
    }

    public static String getRecommendId() {
        return sPref.getStringValue("setRecommendId", "1300000000000000002");
    }

    public static void setRecommendId(String recommendId) {
        sPref.setStringValue("setRecommendId", recommendId);
    }

    public static void setShowThirdLogin(boolean isShowThirdLogin) {
        sPref.setBooleanValue("is_show_third_login", isShowThirdLogin);
    }

    public static boolean isShowThirdLogin() {
        return sPref.getBooleanValue("is_show_third_login", false);
    }

    public static void setShowOpenCoach(boolean isShowOpenCoach) {
        sPref.setBooleanValue("isShowOpenCoach", isShowOpenCoach);
    }

    public static boolean isShowOpenCoach() {
        return sPref.getBooleanValue("isShowOpenCoach", true);
    }

    public static void setShowDialogHint(boolean isShowDialogHint) {
        sPref.setBooleanValue("isShowDialogHint", isShowDialogHint);
    }

    public static boolean isShowDialogHint() {
        return sPref.getBooleanValue("isShowDialogHint", true);
    }


    public static void setDefaultQrUrl(String url) {
        sPref.setStringValue("DefaultQrUrl", url);
    }
    public static String getDefaultQrUrl() {
        return sPref.getStringValue("DefaultQrUrl", null);
    }

    public static void setRemoveList(List<Integer> list) {
        // A null or empty list is stored as "0" instead of "[]", and the getter also defaults to
        // "0", so "0" means either nothing stored or an empty list. For example, [3, 5] is stored
        // as "[3,5]". The insert and update lists follow the same rule.
        String string = list != null && list.size() > 0 ? JSONArray.toJSONString(list) : "0";
        sPref.setStringValue("removeList", string);
    }

    public static String getRemoveList() {
        return sPref.getStringValue("removeList", "0");
    }

    public static void setInsertList(List<Integer> list) {
        String string = list != null && list.size() > 0 ? JSONArray.toJSONString(list) : "0";
        sPref.setStringValue("insertList", string);
    }

    public static String getInsertList() {
        return sPref.getStringValue("insertList", "0");
    }

    public static void setUpdateList(List<Integer> list) {
        String string = list != null && list.size() > 0 ? JSONArray.toJSONString(list) : "0";
        sPref.setStringValue("updateList", string);
    }

    public static String getUpdateList() {
        return sPref.getStringValue("updateList", "0");
    }
}
