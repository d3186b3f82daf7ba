/*
 * Stores and reads the learner's question-bank settings through one shared BasePreferences
 * instance kept in the "learn_bank" file, exposed as static getters and setters. The car type is
 * saved as an EnumCarType ordinal and turned into labels, icon resources or an API code. The
 * subject type (kmType) is part of several keys, so classify positions and last exam scores are
 * kept per subject, and scores also per API car code. City helpers map a city name to a province
 * by substring match. A string set of question ids counts used free questions against a limit read
 * from StaticParamPreferences.
 */
package com.jx885.axjk.proxy.storage;

import android.text.TextUtils;

import com.jx885.axjk.proxy.R;
import com.jx885.library.storage.BasePreferences;
import com.jx885.library.util.UtilTime;
import com.jx885.module.learn.common.EnumCarType;

import java.util.Set;

public class LearnPreferences extends BasePreferences {

    /**
     * Eagerly created instance that every static accessor reads and writes through, built with the
     * isInit constructor.
     */
    private static LearnPreferences sPref = new LearnPreferences(true);

    @Override
    protected String getFileName() {
        return "learn_bank";
    }

    private LearnPreferences(boolean isInit) {
        super(isInit);
    }

    private LearnPreferences() {
    }

    public static void setLearnKMType(int type) {
        sPref.setIntValue("kmType", type);
    }

    /**
     * Defaults to 1 when unset. A stored 11 is read back as 5, so callers see one code for both;
     * e.g. stored 11 returns 5, while stored 3 returns 3.
     */
    public static int getLearnKMType() {
        int type = sPref.getIntValue("kmType", 1);
        if (type == 11) { // 兼容11
            type = 5;
        }
        return type;
    }

    /**
     * Reads the raw stored value rather than getLearnKMType, which is why the overload below
     * accepts both 11 and 5.
     */
    public static boolean getLearnKMTypeIsManfen() {
        int type = sPref.getIntValue("kmType", 1);
        return getLearnKMTypeIsManfen(type);
    }

    public static boolean getLearnKMTypeIsManfen(int type) {
        return type == 5 || type == 11;
    }

    /**
     * Only the ordinal is saved, so reordering the EnumCarType constants would change what already
     * saved values mean.
     */
    public static void setLearnCarType(EnumCarType carType) {
        sPref.setIntValue("carType", carType.ordinal());
    }

    public static int getLearnCarType() {
        return sPref.getIntValue("carType", EnumCarType.car.ordinal());
    }

    /**
     * When the subject is 5 or 11 the API code is 1 whatever the car type; otherwise it is the
     * ordinal plus one, e.g. ordinal 2 gives 3.
     */
    public static int getLearnCarTypeToApi() {
        if (getLearnKMTypeIsManfen()) {
            return 1;
        }
        return getLearnCarType() + 1;
    }

    /**
     * Indexes values() by the stored ordinal; an ordinal outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static EnumCarType getLearnCarTypeEnum() {
        int type = getLearnCarType();
        return EnumCarType.values()[type];
    }

    /**
     * Any type other than bus, truck or motor, including car, falls to the last label; the label
     * and icon methods below use the same order of checks.
     */
    public static String getLearnCarTypeToString() {
        EnumCarType type = getLearnCarTypeEnum();
        if (type == EnumCarType.bus) {
            return "客车题库";
        } else if (type == EnumCarType.truck) {
            return "货车题库";
        } else if (type == EnumCarType.motor) {
            return "摩托车题库";
        } else {
            return "小车题库";
        }
    }

    public static String getLearnCarTypeToString2() {
        EnumCarType type = getLearnCarTypeEnum();
        if (type == EnumCarType.bus) {
            return "客车-A1/A3/B1";
        } else if (type == EnumCarType.truck) {
            return "货车-A2/B2";
        } else if (type == EnumCarType.motor) {
            return "摩托车-D/E/F";
        } else {
            return "小车-C1/C2/C3";
        }
    }

    public static String getLearnCarTypeToString3() {
        EnumCarType type = getLearnCarTypeEnum();
        if (type == EnumCarType.bus) {
            return "客车";
        } else if (type == EnumCarType.truck) {
            return "货车";
        } else if (type == EnumCarType.motor) {
            return "摩托车";
        } else {
            return "小车";
        }
    }

    /**
     * Returns the normal-state icon resource id for the current type, paired with the
     * selected-state variant below; types other than bus, truck and motor get the car icon.
     */
    public static int getLearnCarTypeMipmapNor() {
        EnumCarType type = getLearnCarTypeEnum();
        if (type == EnumCarType.bus) {
            return R.mipmap.ic_cartype_bus_nor;
        } else if (type == EnumCarType.truck) {
            return R.mipmap.ic_cartype_truck_nor;
        } else if (type == EnumCarType.motor) {
            return R.mipmap.ic_cartype_moto_nor;
        } else {
            return R.mipmap.ic_cartype_car_nor;
        }
    }

    public static int getLearnCarTypeMipmapSel() {
        EnumCarType type = getLearnCarTypeEnum();
        if (type == EnumCarType.bus) {
            return R.mipmap.ic_cartype_bus_sel;
        } else if (type == EnumCarType.truck) {
            return R.mipmap.ic_cartype_truck_sel;
        } else if (type == EnumCarType.motor) {
            return R.mipmap.ic_cartype_moto_sel;
        } else {
            return R.mipmap.ic_cartype_car_sel;
        }
    }

    /**
     * Falls back to the nationwide label when no city was saved.
     */
    public static String getCityName() {
        return sPref.getStringValue("city_Name", "全国");
    }

    public static void setCityName(String cityName) {
        sPref.setStringValue("city_Name", cityName);
    }

    /**
     * Checks the provinces in a fixed order and returns the first whose list matches; a name that
     * matches none of the four lists is returned unchanged.
     */
    public static String getLocalCity(String cityName) {
        if (isCityInSiChuan(cityName)) {
            return "四川";
        } else if (isCityInGuiZhou(cityName)) {
            return "贵州";
        } else if (isCityInJiangXi(cityName)) {
            return "江西";
        } else if (isCityInZheJiang(cityName)) {
            return "浙江";
        }
        return cityName;
    }

    /**
     * Splits the comma list on every call and returns true if the given name contains any entry as
     * a substring, so a name with extra characters around the city still matches; a null name
     * throws NullPointerException on the first contains call.
     */
    public static boolean isCityInSiChuan(String cityName) {
        // 四川涉及城市
        String strSiChuang = "成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳,阿坝,甘孜,凉山";
        String[] strSC = strSiChuang.split(",");
        for (int i = 0; i < strSC.length; i++) {
            if (cityName.contains(strSC[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same substring scan as the Sichuan check, over this province's list.
     */
    public static boolean isCityInJiangXi(String cityName) {
        // 江西涉及城市
        String strJiangXi = "南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶";
        String[] strSC = strJiangXi.split(",");
        for (int i = 0; i < strSC.length; i++) {
            if (cityName.contains(strSC[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same substring scan as the Sichuan check, over this province's list.
     */
    public static boolean isCityInGuiZhou(String cityName) {
        // 贵州涉及城市
        String strGuiZhou = "遵义,贵阳,六盘水,安顺,毕节,铜仁,黔西南,黔东南,黔南";
        String[] strSC = strGuiZhou.split(",");
        for (int i = 0; i < strSC.length; i++) {
            if (cityName.contains(strSC[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same substring scan as the Sichuan check, over this province's list.
     */
    public static boolean isCityInZheJiang(String cityName) {
        // 浙江涉及城市
        String strZheJiang = "杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水";
        String[] strSC = strZheJiang.split(",");
        for (int i = 0; i < strSC.length; i++) {
            if (cityName.contains(strSC[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key combines the current subject type and loc, so positions are kept separately per
     * subject; e.g. subject 1 and loc 2 store under classifyPosition_1_2. Because getLearnKMType
     * maps 11 to 5, those two subjects share one key.
     */
    public static void setClassifyPosition(int loc, int position) {
        int type = getLearnKMType();
        // 区分类型与科目
        sPref.setIntValue("classifyPosition_" + type + "_" + loc, position);
    }

    /**
     * Reads with the same key scheme as the setter and returns 0 when nothing was saved for this
     * subject and loc.
     */
    public static int getClassifyPosition(int loc) {
        int type = getLearnKMType();
        // 区分类型与科目
        return sPref.getIntValue("classifyPosition_" + type + "_" + loc, 0);
    }

    public static void setAutoNext(boolean isAutoNext) {
        sPref.setBooleanValue("autoNext", isAutoNext);
    }

    public static boolean isAutoNext() {
        return sPref.getBooleanValue("autoNext", true);
    }

    public static void setPlayAnswerRight(boolean isPlayAnswerRight) {
        sPref.setBooleanValue("isPlayAnswerRight", isPlayAnswerRight);
    }

    public static boolean isPlayAnswerRight() {
        return sPref.getBooleanValue("isPlayAnswerRight", true);
    }

    public static void setAnswerErrPushAudio(boolean isAnswerErrPushAudio) {
        sPref.setBooleanValue("answerErrPushAudio", isAnswerErrPushAudio);
    }

    public static boolean isAnswerErrPushAudio() {
        return sPref.getBooleanValue("answerErrPushAudio", true);
    }

    public static void setFontSize(int fontSize) {
        sPref.setIntValue("fontSize", fontSize);
    }

    public static int getFontSize() {
        return sPref.getIntValue("fontSize", 1);
    }

    public static void setLearnTheme(int theme) {
        sPref.setIntValue("learnTheme", theme);
    }

    public static int getLearnTheme() {
        return sPref.getIntValue("learnTheme", 0);
    }

    /**
     * Only 1 means automatic removal; the default -1 and any other value count as manual, so
     * exactly one of the two checks below is true.
     */
    private static int getRemoveErrorNumber() {
        return sPref.getIntValue("removeErrorNumber", -1);
    }

    public static boolean isAutoRemoveError() {
        return getRemoveErrorNumber() == 1;
    }

    public static boolean isHandRemoveError() {
        return getRemoveErrorNumber() != 1;
    }

    public static void setRemoveErrorAuto() {
        sPref.setIntValue("removeErrorNumber", 1);
    }

    public static void setRemoveErrorHand() {
        sPref.setIntValue("removeErrorNumber", -1);
    }

    /**
     * Keeps one date string per subject type, under videoVipOnDate_ followed by kmType.
     */
    public static void setVideoVipOnDate(int kmType, String date) {
        sPref.setStringValue("videoVipOnDate_" + kmType, date);
    }

    /**
     * Blanks only subject types 2 and 3; entries for any other kmType keep their values.
     */
    public static void cleanVideoVipOnDate() {
        sPref.setStringValue("videoVipOnDate_" + 2, "");
        sPref.setStringValue("videoVipOnDate_" + 3, "");
    }

    public static String getVideoVipOnDate(int kmType) {
        return sPref.getStringValue("videoVipOnDate_" + kmType, "");
    }

    /**
     * An empty date is invalid. Otherwise the date goes to UtilTime.dateCompareNow only if it is
     * 10 characters long and contains a dash, and any other shape returns false.
     */
    public static boolean isVideoVipValid(int kmType) {
        String date = getVideoVipOnDate(kmType);
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        if (date.length() == 10 && date.contains("-")) {
            return UtilTime.dateCompareNow(date);
        }
        return false;
    }

    /**
     * The key holds both the subject type and the API car code; e.g. subject 1 with car ordinal 0
     * writes exam_last_score_1_1.
     */
    public static void setLastExamScore(int score) {
        int km = getLearnKMType();
        int api = getLearnCarTypeToApi();
        sPref.setIntValue("exam_last_score_" + km + "_" + api, score);
    }

    /**
     * Returns 0 when no score was saved for the current subject and car code pair.
     */
    public static int getLastExamScore() {
        int km = getLearnKMType();
        int api = getLearnCarTypeToApi();
        return sPref.getIntValue("exam_last_score_" + km + "_" + api, 0);
    }

    /**
     * The remaining count is the configured maximum minus the ids already used, clamped at 0; e.g.
     * max 50 with 12 ids gives 38, and with 60 ids gives 0.
     */
    public static int getLaveFreeCount() {
        int count = getFreeQuestionIds().size();
        int max = StaticParamPreferences.getLearnMaxFreeCount();
        if (count > max) {
            return 0;
        }
        return max - count;
    }

    /**
     * Resets the used-question set by storing null under the same key.
     */
    public static void cleanFreeQuestionIds() {
        sPref.setStringSet("FreeCountQuestionIds", null);
    }

    private static Set<String> getFreeQuestionIds() {
        return sPref.getStringSet("FreeCountQuestionIds");
    }

    /**
     * Adds an id only if it is not already present, so each question counts once against the free
     * limit, and returns true only when the id was new. The id is added to the set that was read
     * and that set is stored back under the same key.
     */
    public static boolean addFreeQuestionIds(String questionId) {
        if (!isInFreeQuestionIds(questionId)) {
            Set<String> set = getFreeQuestionIds();
            set.add("" + questionId);
            sPref.setStringSet("FreeCountQuestionIds", set);
            return true;
        }
        return false;
    }

    /**
     * Both overloads compare by string form, so a long id and a String with the same digits match
     * the same entry.
     */
    public static boolean isInFreeQuestionIds(long questionId) {
        return getFreeQuestionIds().contains("" + questionId);
    }

    public static boolean isInFreeQuestionIds(String questionId) {
        return getFreeQuestionIds().contains("" + questionId);
    }

}
