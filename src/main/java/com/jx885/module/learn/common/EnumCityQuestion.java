/*
 * Maps a subject number (1 or 4) and a city or province name to a fixed question-bank entry that
 * holds a question count and a classify id. Both public lookups go through one private matcher, so
 * they agree on which names resolve. A name that resolves nowhere yields 0 from the count lookup
 * and null from the id lookup. The same name can appear under both subjects, such as 福州 and 浙江,
 * and the subject number picks between them.
 */
package com.jx885.module.learn.common;

import android.text.TextUtils;

/**
 * 城市题库枚举
 */
public enum EnumCityQuestion {

    KM1_SH("上海", 1, 175 , "7201"),
    KM1_SC("四川", 1, 78 , "7202"),
    KM1_JN("济南", 1, 38 , "7203"),
    KM1_FZ("福州", 1, 60 , "7204"),
    KM1_CQ("重庆", 1, 140 , "7205"),
    KM1_JX("江西", 1, 140 , "7208"),
    KM1_ZJ("浙江", 1, 95 , "7207"),

    KM4_FZ("福州", 4, 100 , "7504"),
    KM4_WH("武汉", 4, 29 , "7505"),
    KM4_BJ("北京", 4, 4 , "7506"),
    KM4_GZ("贵州", 4, 148 , "7508"),
    KM4_ZJ("浙江", 4, 40 , "7507"),
    ;

    /**
     * Matched against the caller's city name after any 市 characters are stripped from it. The
     * setters change the enum constant itself, so every later lookup sees the change.
     */
    private String name;
    private int subject;
    private int count;
    private String classifyId;

    EnumCityQuestion(String name, int subject, int count, String classifyId) {
        this.name = name;
        this.subject = subject;
        this.count = count;
        this.classifyId = classifyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    /**
     * Returns null for null, empty or 全国 input and for any subject other than 1 or 4. Otherwise it
     * tries only the constants of the requested subject, in the order written. Example: subject 4
     * with 福州市 becomes 福州 and returns KM4_FZ, while subject 1 with 北京 finds no KM1 entry and
     * returns null.
     */
    private static EnumCityQuestion getEnumCityQuestion(int subject, String cityName) {
        if (TextUtils.isEmpty(cityName)|| TextUtils.equals(cityName, "全国")) {
            return null;
        }
        // replace removes every 市 in the string, not only a trailing one.
        if (cityName.contains("市")) {
            cityName = cityName.replace("市", "");
        }
        if (subject == 1) {
            if (TextUtils.equals(cityName, KM1_SH.name)) {
                return KM1_SH;
            }
            if (TextUtils.equals(cityName, KM1_SC.name)) {
                return KM1_SC;
            }
            if (TextUtils.equals(cityName, KM1_JN.name)) {
                return KM1_JN;
            }
            if (TextUtils.equals(cityName, KM1_FZ.name)) {
                return KM1_FZ;
            }
            if(TextUtils.equals(cityName, KM1_CQ.name)){
                return KM1_CQ;
            }
            if(TextUtils.equals(cityName, KM1_JX.name)){
                return KM1_JX;
            }
            if(TextUtils.equals(cityName, KM1_ZJ.name)){
                return KM1_ZJ;
            }
        } else if (subject == 4) {

            if (TextUtils.equals(cityName, KM4_BJ.name)) {
                return KM4_BJ;
            }
            if (TextUtils.equals(cityName, KM4_FZ.name)) {
                return KM4_FZ;
            }
            if(TextUtils.equals(cityName, KM4_WH.name)){
                return KM4_WH;
            }
            if(TextUtils.equals(cityName, KM4_GZ.name)){
                return KM4_GZ;
            }
            if(TextUtils.equals(cityName, KM4_ZJ.name)){
                return KM4_ZJ;
            }
        }
        return null;
    }

    /**
     * Example: (1, 上海市) gives 175, while an unknown city, 全国 or subject 2 gives 0.
     */
    public static int getEnumCityQuestionCount(int subject, String cityName) {
        EnumCityQuestion enumCityQuestion = getEnumCityQuestion(subject, cityName);
        if (enumCityQuestion == null) {
            return 0;
        }
        return enumCityQuestion.count;
    }

    /**
     * Unlike the count lookup, this returns null rather than a default when nothing matches, so
     * callers must check for it. Example: (4, 浙江) gives 7507.
     */
    public static String getEnumCityQuestionClassifyId(int subject, String cityName) {
        EnumCityQuestion enumCityQuestion = getEnumCityQuestion(subject, cityName);
        if (enumCityQuestion == null) {
            return null;
        }
        return enumCityQuestion.classifyId;
    }
}
