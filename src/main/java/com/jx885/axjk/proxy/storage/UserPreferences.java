/*
 * Keeps the current user's profile and related flags as key/value pairs in the store `sPref`,
 * which comes from the base class, and derives answers such as VIP, agent, permanent VIP and ad
 * visibility from those values. `setLoginUser` writes a whole profile in one editor commit, or
 * clears the store on logout, and `createTempUser` writes a placeholder profile before asking for
 * a temporary token. The other methods read or overwrite single keys. The verify and check-result
 * keys are prefixed with the current user id from `DefaultPreferences`, so each user keeps
 * separate values. The exam-record key is suffixed with the current learn type. An agent whose
 * user type is "教练" counts as VIP and permanent VIP whatever `isVip` and `onDate` hold.
 */
package com.jx885.axjk.proxy.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.model.BeanUserInfo;
import com.jx885.library.http.network.JsonManager;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;

import java.util.List;

/**
 * 用户设置存储
 */
public class UserPreferences extends BaseUserPreferences {

    static void clean() {
        // Passing null takes the logout branch, which wipes every key in this store and resets the
        // saved user-info fetch time.
        setLoginUser(null);
    }

    public static void setLoginUser(BeanUserInfo loginUser) {
        SharedPreferences.Editor editor = sPref.getEditor();
        if (loginUser == null) {
            // `clear` empties the whole `sPref` store, not only the profile keys written below, so
            // local keys such as `loc_name`, `ad_location` and the per-user verify flags are lost
            // too.
            editor.clear();
            DefaultPreferences.cleanGetUserInfoTime();
        } else {
            editor.putString("userId", loginUser.getUserId());
            editor.putString("phone", loginUser.getPhone());
            editor.putString("name", loginUser.getNickName());
            editor.putString("headpic", loginUser.getHeadImgUrl());
            // The same head URL is stored under `PortraitUri` so that the fallback key read by
            // `getAvatarUrl` holds a value after login.
            editor.putString("PortraitUri", loginUser.getHeadImgUrl());
            editor.putInt("sex", loginUser.getSex());
            editor.putString("unionid", loginUser.getUnionId());//unionid
            editor.putString("xcxQrCode", loginUser.getXcxQrCode());//二维码
            editor.putString("webQrCode", loginUser.getQrcode());//二维码
            editor.putInt("isAgent", loginUser.getIsAgent());
            editor.putInt("isVip", loginUser.getIsVip());
            editor.putInt("agentLevel", loginUser.getAgentLevel());
            editor.putString("CServicePhone", loginUser.getCservicePhone());
            editor.putInt("inviteCode", loginUser.getInviteCode());
            editor.putString("clientId", loginUser.getClientId());
            editor.putInt("showCoachQrcode", loginUser.getShowCoachQrcode());
            editor.putString("parentUserId", loginUser.getParentUserId());
            editor.putString("createTime", loginUser.getCreateTime());
            editor.putString("onDate", loginUser.getOnDate());
            editor.putString("appOpenId", loginUser.getAppOpenId());
            // Profit is stored as text through string concatenation, and `getUserProfit` returns
            // that text unchanged.
            editor.putString("profit", loginUser.getProfit() + "");
            // The double is narrowed to float, so very large or very precise sales values lose
            // digits.
            editor.putFloat("sales", (float) loginUser.getSales());


            // The fetch time is recorded only when a real profile was written.
            DefaultPreferences.setGetUserInfoTime();

        }
        // `commit` writes synchronously, so all the puts above land in one write before the method
        // returns.
        editor.commit();
    }

    public static void cTemp() {
        // With nobody logged in, a temporary identity is created once and reused on later calls.
        if (DefaultPreferences.isUnLogin()) {
            if (!DefaultPreferences.isTempUser()) {
                createTempUser();
            }
        }

        // The token request runs for any temporary user, whether it was just created or already
        // existed.
        if (DefaultPreferences.isTempUser()) {
            String userId = DefaultPreferences.getUserIdString();
            HttpRequest.getInstance().getTokenForTemp(userId);
        }
    }

    public static void createTempUser() {
        String deviceId = Common.getAndroidID();
        // An Android ID of "1f2e" gives the user id "temp_1f2e", so the same device keeps the same
        // temporary id.
        String userId = "temp_" + deviceId;
        DefaultPreferences.setUserIdString(userId);
        SharedPreferences.Editor editor = sPref.getEditor();
        // Any earlier profile and local keys are removed before the placeholder values are
        // written.
        editor.clear();
        editor.putString("userId", userId);
        editor.putString("phone", "");
        editor.putString("name", "");
        editor.putString("headpic", "");
        editor.putString("PortraitUri", "");
        // A sex of 1 makes `getSexToString` return "男" for temporary users.
        editor.putInt("sex", 1);
        editor.putInt("isAgent", 0);
        editor.putInt("isVip", 0);
        editor.commit();
        DefaultPreferences.cleanGetUserInfoTime();
        HttpRequest.getInstance().getTokenForTemp(userId);
    }


    public static String getAvatarUrl() {
        String imgUrl = getHeadUrl();
        // When the head URL is empty, the method falls back to the copy stored under
        // `PortraitUri`.
        return TextUtils.isEmpty(imgUrl) ? sPref.getStringValue("PortraitUri", "") : imgUrl;
    }

    public static void setCoachId(String userId) {
        sPref.setStringValue("parentUserId", userId);
    }

    public static void setAgent(int isAgent) {
        sPref.setIntValue("isAgent", isAgent);
    }

    public static int getAgentLevel() {
        // When no level has been saved, it defaults to 1.
        return sPref.getIntValue("agentLevel", 1);
    }

    public static boolean isAgent() {
        // Any stored value of 1 or more counts as an agent.
        return sPref.getIntValue("isAgent", 0) >= 1;
    }

    public static boolean isVip() {
        // An agent whose user type is "教练" is VIP whatever `isVip` holds. The user type defaults
        // to "学员", so it must be set explicitly for this to apply.
        if (isAgent() && TextUtils.equals("教练", getUserTypeString()))
            return true;
        return sPref.getIntValue("isVip", 0) >= 1;
    }

    public static void setVip(boolean isVip) {
        sPref.setIntValue("isVip", isVip ? 1 : 0);
    }

    private static int getSex() {
        // The default of -1 makes `getSexToString` return "未知" when no sex has been saved.
        return sPref.getIntValue("sex", -1);
    }

    public static String getSexToString() {
        if (getSex() == 1) {
            return "男";
        } else if (getSex() == 0) {
            return "女";
        } else {
            return "未知";
        }
    }


    public static String getUnionid() {
        return sPref.getStringValue("unionid", "");
    }


    public static void setXcxQrCode(String url) {
        sPref.setStringValue("xcxQrCode", url);
    }

    public static String getXcxQrCode() {
        return sPref.getStringValue("xcxQrCode", "");
    }

    public static void setWebQrCode(String url) {
        // Logged at error level on every write.
        Log.e("nan", "url:" + url);
        sPref.setStringValue("webQrCode", url);
    }

    public static String getWebQrCode() {
        // Logged at error level on every read.
        Log.e("nan", "getWebQrCode:" + sPref.getStringValue("webQrCode", ""));
        return sPref.getStringValue("webQrCode", "");
    }

    public static String getQrCodeUrl() {
        // A flag in `StaticParamPreferences` decides which of the two stored QR-code URLs is
        // returned.
        if (StaticParamPreferences.isUseXcx()) {
            return getXcxQrCode();
        } else {
            return getWebQrCode();
        }
    }


    public static void setXcxOpenId(String openId) {
        sPref.setStringValue("xcx_openid", openId);
    }

    public static String getXcxOpenId() {
        return sPref.getStringValue("xcx_openid", "");
    }

    public static void setCServicePhone(String phone) {
        sPref.setStringValue("CServicePhone", phone);
    }

    public static String getCServicePhone() {
        return sPref.getStringValue("CServicePhone", "");
    }

    public static String getCServicePhoneParent() {
        // Unlike `CServicePhone`, this key is never written by `setLoginUser`, only by its setter.
        return sPref.getStringValue("CServicePhoneParent", "");
    }

    public static void setCServicePhoneParent(String phone) {
        sPref.setStringValue("CServicePhoneParent", phone);
    }


    public static void setExistInCoachTel(boolean isExistInCoachTel) {
        sPref.setBooleanValue("isExistInCoachTel", isExistInCoachTel);
    }

    public static boolean isExistInCoachTel() {
        return sPref.getBooleanValue("isExistInCoachTel", false);
    }

    public static void setClientId(String clientId) {
        sPref.setStringValue("clientId", clientId);
    }

    public static String getClientId() {
        return sPref.getStringValue("clientId", "");
    }

    //填写邀请码
    public static void setInviteCode(int inviteCode) {
        sPref.setIntValue("inviteCode", inviteCode);
    }

    public static int getInviteCode() {
        return sPref.getIntValue("inviteCode", 0);
    }

    public static boolean isShowCoachQrcode() {
        return sPref.getIntValue("showCoachQrcode", 0) == 1;
    }


    public static boolean hasParentUserId() {
        // An absent key and an empty string both mean there is no parent user.
        return !TextUtils.isEmpty(sPref.getStringValue("parentUserId", ""));
    }


    public static void setParentUserId(String coachUserId) {
        sPref.setStringValue("parentUserId", coachUserId);
    }


    public static String getParentUserId() {
        return sPref.getStringValue("parentUserId", "");
    }


    public static String getCreateTime() {
        return sPref.getStringValue("createTime", "");
    }


    public static void setOnDate(String endDate) {
        sPref.setStringValue("onDate", endDate);
    }

    public static String getOnDate() {
        //用于VIP状态分为2类   onDate含有时间显示日期   onDate显示为"永久" 显示"永久VIP"
        String onDate = sPref.getStringValue("onDate", "");
        // The length check guards `substring`. For example, "2099-12-31" gives year 2099, which is
        // above 2030, so the method returns "永久", while "2025-06-30" is returned unchanged. A
        // non-numeric prefix leaves `yearInt` at 0 and the date unchanged.
        if (onDate.length() > 4) {
            String year = onDate.substring(0, 4);
            int yearInt = 0;
            try {
                yearInt = Integer.valueOf(year);
            } catch (Exception e) {

            }
            if (yearInt > 2030) {
                onDate = "永久";
            }
        }

        return onDate;
    }

    //用于判断是否为永久VIP
    public static boolean isVipForever() {

        // Uses the same coach-agent shortcut as `isVip`.
        if (isAgent() && TextUtils.equals("教练", getUserTypeString()))
            return true;
        // Applies the same year rule as `getOnDate`, in which a year above 2030 means a permanent
        // VIP.
        String onDate = sPref.getStringValue("onDate", "");
        if (onDate.length() > 4) {
            String year = onDate.substring(0, 4);
            int yearInt = 0;
            try {
                yearInt = Integer.valueOf(year);
            } catch (Exception e) {

            }
            if (yearInt > 2030) {
                return true;
            }
        }
        return false;
    }


    public static void setAppOpenId(String appOpenId) {
        sPref.setStringValue("appOpenId", appOpenId);
    }

    public static String getAppOpenId() {
        return sPref.getStringValue("appOpenId", "");
    }


    public static void setLocSchoolName(String schoolName) {
        sPref.setStringValue("loc_schoolName", schoolName);
    }

    public static String getLocSchoolName() {
        return sPref.getStringValue("loc_schoolName", "");
    }


    public static void setLocName(String name) {
        sPref.setStringValue("loc_name", name);
    }

    public static String getLocName() {
        // Falls back to `getName()` only when `loc_name` has never been saved. An empty string
        // that was saved is returned as is.
        return sPref.getStringValue("loc_name", getName());
    }

    public static void setLocPhone(String phone) {
        sPref.setStringValue("loc_phone", phone);
    }

    public static String getLocPhone() {
        // Falls back to `getPhone()` only when `loc_phone` has never been saved.
        return sPref.getStringValue("loc_phone", getPhone());
    }

    public static void setWatermarkName(String name) {
        sPref.setStringValue("loc_watermark_name", name);
    }

    public static String getWatermarkName() {
        return sPref.getStringValue("loc_watermark_name", "");
    }

    public static void setLocExamRecordAlready(boolean locExamRecordAlready) {
        // The key includes the current learn type, so each type has its own flag, and the setter
        // and getter must run under the same type.
        sPref.setBooleanValue("loc_exam_record_already_" + LearnPreferences.getLearnKMType(), locExamRecordAlready);
    }

    public static boolean isLocExamRecordAlready() {
        return sPref.getBooleanValue("loc_exam_record_already_" + LearnPreferences.getLearnKMType(), false);
    }

    public static void setAdLocation(String location) {
        sPref.setStringValue("ad_location", location);
    }

    public static String getAdLocation() {
        // Defaults to null, which `isShowAd` treats as "show at every location".
        return sPref.getStringValue("ad_location", null);
    }

    /**
     * The stored value is a JSON array of location ids to hide. For example, with "[2,5]",
     * location 5 returns false and location 3 runs the loop to the end and returns true. An empty
     * or absent list returns true, and a parse failure returns false.
     */
    public static boolean isShowAd(int location) {
        String data = getAdLocation();
        NLog.d("HYTTT", "data:" + data);
        //返回true代表显示，false代表不显示。
        if (!TextUtils.isEmpty(data)) {
            try {
                List<Integer> list = JsonManager.jsonToList(data, Integer.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // The `Integer` element is unboxed, so the values are compared as numbers,
                        // not as references.
                        if (location == list.get(i)) {
                            return false;
                        }
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

        } else {
            return true;
        }
        return true;
    }


    public static void setUserTypeString(String type) {
        sPref.setStringValue("user_type", type);
    }

    public static String getUserTypeString() {
        // Defaults to "学员" when no type has been saved.
        return sPref.getStringValue("user_type", "学员");

    }

    public static void setCreateTimeNew(String createTimeNew) {
        sPref.setStringValue("setCreateTimeNew", createTimeNew);
    }

    public static String getCreateTimeNew() {
        return sPref.getStringValue("setCreateTimeNew", "2020-01-01 00:00:00");
    }


    public static String getUserProfit() {
        return sPref.getStringValue("profit", "0.00");
    }

    public static void setVerifyTime(long time) {
        // The key is prefixed with the current user id, so switching user reads and writes a
        // different entry.
        sPref.setLongValue(DefaultPreferences.getUserIdString() + "verifyTime", time);
    }

    public static long getVerifyTime() {
        return sPref.getLongValue(DefaultPreferences.getUserIdString() + "verifyTime", 0);
    }

    public static void setVerifyPushSuccess(boolean flag) {
        sPref.setBooleanValue(DefaultPreferences.getUserIdString() + "verifyPushSuccess", flag);
    }

    public static boolean isVerifyPushSuccess() {

        return sPref.getBooleanValue(DefaultPreferences.getUserIdString() + "verifyPushSuccess", false);
    }

    public static boolean needCheckResult() {

        // Defaults to true, so a user with no stored value still needs the check.
        return sPref.getBooleanValue(DefaultPreferences.getUserIdString() + "checkResult", true);
    }


    public static void setNeedCheckResult(boolean need) {
        sPref.setBooleanValue(DefaultPreferences.getUserIdString() + "checkResult", need);
    }

    public static void setCardId(String cardId) {
        sPref.setStringValue("setCardId", cardId);
    }

    public static String getCardId() {
        // "-1" marks that no card has been saved, and `queryCardStatusShowKf` checks for it.
        return sPref.getStringValue("setCardId", "-1");
    }

    public static void setCardName(String cardName) {
        sPref.setStringValue("setCardName", cardName);
    }

    public static String getCardName() {
        return sPref.getStringValue("setCardName", "-1");
    }

    public static void setSales(double sales) {
        sPref.setFloatValue("sales", (float) sales);
    }

    public static Float getSales() {
        // Returns a boxed `Float`, which is 0 when no sales value has been stored.
        return sPref.getFloatValue("sales", 0);
    }


    public static boolean queryCardStatusShowKf() {
        boolean isVip = isVipForever();
        // True only for a permanent VIP who has both a card id and a card name saved, neither of
        // them the "-1" marker.
        if (isVip && !getCardId().equals("-1") && !getCardName().equals("-1")) {
            return true;
        } else {
            return false;
        }
    }
}
