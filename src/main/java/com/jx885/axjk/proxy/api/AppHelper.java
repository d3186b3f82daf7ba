/*
 * Static helpers used across the app. They read login and membership flags from MMKV, sign request
 * parameters, unwrap server JSON replies, and do small device, bitmap, phone-number and
 * answer-code conversions. Reply handling comes in two families: the BaseResp methods treat code
 * 1000 as success and read the data field, while the Lrjk methods use BaseResponse, treat 200 as
 * success and read the body field. Within a family, the variants differ only in what they return
 * and whether a failed reply's message is shown as a toast. A parse failure gives null, false or
 * -1. The flag keys come from UserInfo, so those strings and the readers here must agree.
 */
package com.jx885.axjk.proxy.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.MD5Utils;
import com.selvivik.utils.ToastUtils;
import com.google.gson.Gson;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.model.BaseResp;
import com.jx885.axjk.proxy.model.BaseResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.library.util.UtilTime;
import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHelper {

    public static final String APPID = "YOUR_APP_ID";
    public static final String APPKEY = "YOUR_APP_KEY";

    public static String getSign(Map<String, String> map) {
        return "";
    }


    /**
     * MMKV's decodeBool yields false for a missing key, so the user counts as logged out until the
     * flag is written, and again after cleanUserInfo removes it.
     */
    public static boolean isLogin() {
        return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_SP_ISLOGIN);
    }                                                                                    //用户是否登陆

    public static boolean isVip() {
        // Only the forever flag (type 1) and the 30-day flag (type 5) count; the K2, K3 and KQMJ
        // flags of types 2 to 4 never make this true.
        return isVip(1) || isVip(5);
    }                                                                             //用户是否终身会员或30天会员

    /**
     * Maps each type code to one stored flag in UserInfo; any code outside 1 to 5, including zero
     * or negatives, gives false without touching storage.
     */
    public static boolean isVip(int vipType) {
        if (vipType == 1) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_FOREVER);
        } else if (vipType == 2) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_K2);
        } else if (vipType == 3) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_K3);
        } else if (vipType == 4) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_KQMJ);
        } else if (vipType == 5) {
            return MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_30);
        } else {
            return false;
        }
    }

    /**
     * Removes the profile, login and VIP-banner keys one at a time. The KEY_VIP_LIST_ flags that
     * isVip reads are not among them, so isVip can still return true after this call while isLogin
     * returns false.
     */
    public static void cleanUserInfo() {
        MmkvUtil.getMMKV().remove(UserInfo.KEY_SP_NICKNAME);
        MmkvUtil.getMMKV().remove(UserInfo.KEY_SP_MOBILE);
        MmkvUtil.getMMKV().remove(UserInfo.KEY_SP_FACEPATH);
        MmkvUtil.getMMKV().remove(UserInfo.KEY_SP_ISLOGIN);
        MmkvUtil.getMMKV().remove(UserInfo.KEY_IS_VIP);
        MmkvUtil.getMMKV().remove(UserInfo.KEY_STATIC_AD_VIP_CLOSE);
    }

    /**
     * 复制内容到剪切板
     *
     * @param copyStr
     */
    public static void copyClipboard(String copyStr) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("bookkeeping_text", copyStr);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }


    /**
     * Java picks this overload only when the argument's declared type is TreeMap; a variable
     * declared as Map goes to the other getSign. TreeMap iterates keys in ascending order, so
     * pairs are joined in sorted order with no separator, then APPID and APPKEY are appended
     * before hashing. Example: {b=2, a=1} builds "a=1b=2" followed by the two constants. A null
     * value is appended as the text null.
     */
    public static String getSign(TreeMap<String, String> maps) {
        String signString = "";
        for (String key : maps.keySet()) {
            signString += key + "=" + maps.get(key);
        }
        return MD5Utils.digest(signString + APPID + APPKEY);
    }

    /**
     * On a success code, only the data field is converted into clazz. A failure code toasts the
     * server message and returns null, and unparseable JSON returns null with no toast. The
     * unchecked cast is why the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public static <T> T httpRequest(String json, Class<T> clazz) {
        Logger.t("HttpRequest").json(json);
        BaseResp baseResp = BaseResp.resolve(json);
        if (baseResp != null && isSuccess(baseResp.getCode())) {
            return (T) JsonUtils.getObjectFromObject(baseResp.getData(), clazz);
        } else {
            if (baseResp != null) {
                ToastUtils.makeToast(baseResp.getMsg());
            }
        }
        return null;
    }

    /**
     * Same success path as httpRequest but never toasts, so callers see only null and must report
     * failures themselves.
     */
    public static Object httpRequestForWx(String json, Class<?> clazz) {
        Logger.t("HttpRequest").json(json);
        BaseResp baseResp = BaseResp.resolve(json);
        if (baseResp != null && isSuccess(baseResp.getCode())) {
            return JsonUtils.getObjectFromObject(baseResp.getData(), clazz);
        }
        return null;
    }

    /**
     * A body that does not parse gives -1, which no caller takes for success.
     */
    public static int httpRequestCode(String json) {
        BaseResp baseResp = BaseResp.resolve(json);
        return baseResp == null ? -1 : baseResp.getCode();
    }

    /**
     * Returns the data field whatever the code is, so a failed reply can still yield data;
     * httpRequestCode is the way to tell success apart.
     */
    public static Object httpRequestData(String json) {
        Logger.t("HttpRequest").json(json);
        BaseResp baseResp = BaseResp.resolve(json);
        return baseResp == null ? null : baseResp.getData();
    }

    /**
     * Unlike httpRequest, a success maps the whole reply with Gson rather than only its data
     * field, so clazz is filled from the top-level fields of the JSON.
     */
    public static Object httpRequestNew(String json, Class<?> clazz) {
        Logger.t("HttpRequest").json(json);
        BaseResp baseResp = BaseResp.resolve(json);
        if (baseResp != null && isSuccess(baseResp.getCode())) {
            Gson gson = new Gson();
            return gson.fromJson(json, clazz);
        } else {
            if (baseResp != null) {
                ToastUtils.makeToast(baseResp.getMsg());
            }
            return null;
        }
    }

    /**
     * True only for code 1000; a failure code toasts the message, and unparseable JSON returns
     * false with no toast.
     */
    public static boolean httpRequestBoolean(String json) {
        Logger.t("HttpRequest").json(json);
        BaseResp baseResp = BaseResp.resolve(json);
        if (baseResp != null && isSuccess(baseResp.getCode())) {
            return true;
        } else if (baseResp != null) {
            ToastUtils.makeToast(baseResp.getMsg());
        }
        return false;
    }

    /**
     * Serialises the data field back to a JSON string, so callers can parse lists with their own
     * element type.
     */
    public static String httpRequestList(String json) {
        Logger.t("HttpRequest").json(json);
        BaseResp baseResp = BaseResp.resolve(json);
        if (baseResp != null && isSuccess(baseResp.getCode())) {
            return JsonUtils.getJsonString(baseResp.getData());
        } else if (baseResp != null) {
            ToastUtils.makeToast(baseResp.getMsg());
        }
        return null;
    }

    /**
     * Silent twin of httpRequestList: failed replies give null without a toast.
     */
    public static String httpRequestListForTemp(String json) {
        Logger.t("HttpRequest").json(json);
        BaseResp baseResp = BaseResp.resolve(json);
        if (baseResp != null && isSuccess(baseResp.getCode())) {
            return JsonUtils.getJsonString(baseResp.getData());
        }
        return null;
    }


    /**
     * Sends a broadcast carrying only the action string, with no extras, through the application
     * context.
     */
    public static void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        App.getContext().sendBroadcast(intent);
    }

    /**
     * urls is trimmed before matching, so it must not be null, and matches() requires the whole
     * string to fit the pattern, not just a part of it.
     */
    public static boolean isHttpUrl(String urls) {
        boolean isurl = false;
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)"; // 验证url
        //设置表达式
        Pattern pat = Pattern.compile(regex.trim());
        //指定匹配区域
        Matcher mat = pat.matcher(urls.trim());

        if (mat.matches()) {
            isurl = true;
        }
        return isurl;
    }//判断url

    /**
     * Scales both axes by the same ratio with filtering on; for a 200x100 bitmap and ratio 0.5 the
     * result is 100x50. origin must not be null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }                                         //bitmap 缩放

    /*
     * 获取手机号对应运营商 -1:没有SIM卡 0:未识别 1:移动 2:联通 3:电信
     * */
    public static int getSubscriptionOperatorType() {

        // hasSim runs first, so a device with no SIM returns -1 before the network is queried.
        int type = 0;
        if (!hasSim()) {
            return -1;//没有SIM卡
        }

        // Starts empty, so a failed lookup falls through every comparison and leaves type at 0.
        String operator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkOperator reports the code of the network the device is registered on, not
            // the SIM's, so a roaming device is classified by the network it is on.
            operator = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
        }

        // Each branch compares against a fixed list of operator code strings; any code not listed,
        // including an empty one, keeps 0.
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            //中国联通
            type = 2;
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
            //中国移动
            type = 1;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            //中国电信
            type = 3;
        }
        return type;
    }

    /**
     * Counts a SIM as present only when getSimOperator returns a non-empty code; an exception from
     * the service lookup also gives false.
     */
    public static boolean hasSim() {
        boolean hasSim = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                hasSim = true;
            }
        } catch (Exception e) {
        }
        return hasSim;
    }

    /**
     * 得到隐藏手机中间4位后的手机号
     *
     * @param phone
     * @return 形如这样的手机号“(\d{3})\d{4}(\d{4})”
     */
    public static String hidePhoneNum(String phone) {
        // Replaces each run of eleven digits, keeping the outer groups: 12345678901 becomes
        // 123****8901. A string without eleven consecutive digits comes back unchanged, and phone
        // must not be null.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }


    /**
     * 1000 is the success code for BaseResp replies, while isSuccessLrjk's 200 serves BaseResponse
     * replies; the two are not interchangeable.
     */
    public static boolean isSuccess(int code) {
        return code == 1000;
    }

    public static boolean isSuccessLrjk(int code) {
        return code == 200;
    }

    /**
     * Joins the strings with no separator, so {"1", "23"} and {"12", "3"} both give "123". Null or
     * empty input gives an empty string, and a null element is appended as the text null.
     */
    public static String getClassfiIds(String[] strings) {
        String classifiId = "";
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                classifiId = classifiId + strings[i];
            }
        }
        return classifiId;
    }

    /**
     * 是否是新号
     *
     * @return
     */
    public static boolean isNewCreateUser() {
        // All three must hold: UtilTime.dateCompare of the stored create time against a fixed
        // cutoff, car type 1, and subject type 1 from LearnPreferences.
        return UtilTime.dateCompare(UserPreferences.getCreateTime(), "2022-07-26 00:00:00") && LearnPreferences.getLearnCarTypeToApi() == 1 && LearnPreferences.getLearnKMType() == 1;
    }

    /**
     * 是否是新号
     *
     * @return
     */
    public static boolean isNewCreateUser(String createTime) {
        // A null or empty createTime counts as new at once, without checking the car type or
        // subject.
        if (TextUtils.isEmpty(createTime)) {
            return true;
        }
        return UtilTime.dateCompare(createTime, "2022-07-26 00:00:00") && LearnPreferences.getLearnCarTypeToApi() == 1 && LearnPreferences.getLearnKMType() == 1;
    }

    /**
     * 邀请地址
     */
    public static String getCodeUrl() {
        // Appends userId= directly, so ApiConst.CODE_URL must already end with ? or & for the
        // query to be well formed.
        return ApiConst.CODE_URL + "userId=" + DefaultPreferences.getUserIdString();
    }


    /**
     * Same handling as httpRequestList but for BaseResponse: success is code 200, the body field
     * is re-serialised to a JSON string, and failures toast the message.
     */
    public static String httpRequestListLrjk(String json) {
        Logger.t("HttpRequest").json(json);
        BaseResponse baseResponse = BaseResponse.resolve(json);
        if (baseResponse != null && 200 == baseResponse.getCode()) {
            return JsonUtils.getJsonString(baseResponse.getBody());
        } else if (baseResponse != null) {
            ToastUtils.makeToast(baseResponse.getMsg());
        }
        return null;
    }

    public static boolean httpRequestBooleanLrjk(String json) {
        Logger.t("HttpRequest").json(json);
        BaseResponse baseResponse = BaseResponse.resolve(json);
        if (baseResponse != null && isSuccessLrjk(baseResponse.getCode())) {
            return true;
        } else if (baseResponse != null) {
            ToastUtils.makeToast(baseResponse.getMsg());
        }
        return false;
    }

    /**
     * Converts the body field into clazz on code 200, with the same toast and null rules as
     * httpRequest.
     */
    public static Object httpRequestLrjk(String json, Class<?> clazz) {
        Logger.t("HttpRequest").json(json);
        BaseResponse baseResponse = BaseResponse.resolve(json);
        if (baseResponse != null && isSuccessLrjk(baseResponse.getCode())) {
            return JsonUtils.getObjectFromObject(baseResponse.getBody(), clazz);
        } else {
            if (baseResponse != null) {
                ToastUtils.makeToast(baseResponse.getMsg());
            }
        }
        return null;
    }

    /**
     * Encodes answer letters as a bitmask with A=1, B=2, C=4 and D=8, summing the letters: "ACD"
     * is 1+4+8 = 13. Only these exact strings in A-to-D order match, so "BA", lowercase input,
     * null and "ABCD" itself all fall through to 15.
     */
    public static int changeTruePick2Int(String pickString) {
        if ("A".equals(pickString)) {
            return 1;
        }
        if ("B".equals(pickString)) {
            return 2;
        }
        if ("C".equals(pickString)) {
            return 4;
        }
        if ("D".equals(pickString)) {
            return 8;
        }
        if ("AB".equals(pickString)) {
            return 3;
        }
        if ("AC".equals(pickString)) {
            return 5;
        }
        if ("BC".equals(pickString)) {
            return 6;
        }
        if ("ABC".equals(pickString)) {
            return 7;
        }
        if ("AD".equals(pickString)) {
            return 9;
        }
        if ("BD".equals(pickString)) {
            return 10;
        }
        if ("ABD".equals(pickString)) {
            return 11;
        }
        if ("CD".equals(pickString)) {
            return 12;
        }
        if ("ACD".equals(pickString)) {
            return 13;
        }
        if ("BCD".equals(pickString)) {
            return 14;
        }
        // 15 is the all-four mask and also the catch-all for any unmatched input.
        return 15;
    }

    /**
     * Inverse of changeTruePick2Int, taking the mask as a decimal string: "13" gives "ACD". Any
     * unlisted string, including "15", "0", "16" or null, returns "ABCD".
     */
    public static String changeTruePick2Letter(String pickString) {
        if ("1".equals(pickString)) {
            return "A";
        }
        if ("2".equals(pickString)) {
            return "B";
        }
        if ("4".equals(pickString)) {
            return "C";
        }
        if ("8".equals(pickString)) {
            return "D";
        }
        if ("3".equals(pickString)) {
            return "AB";
        }
        if ("5".equals(pickString)) {
            return "AC";
        }
        if ("6".equals(pickString)) {
            return "BC";
        }
        if ("7".equals(pickString)) {
            return "ABC";
        }
        if ("9".equals(pickString)) {
            return "AD";
        }
        if ("10".equals(pickString)) {
            return "BD";
        }
        if ("11".equals(pickString)) {
            return "ABD";
        }
        if ("12".equals(pickString)) {
            return "CD";
        }
        if ("13".equals(pickString)) {
            return "ACD";
        }
        if ("14".equals(pickString)) {
            return "BCD";
        }
        return "ABCD";
    }

}
