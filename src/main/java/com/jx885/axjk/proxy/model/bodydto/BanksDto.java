/*
 * Carries a question total, three per-kind counts (judge, single, multi) and a string classifyId
 * through plain accessors. Nothing checks that the three counts add up to questionCount, and every
 * int stays 0 until it is set.
 */
package com.jx885.axjk.proxy.model.bodydto;

public class BanksDto {

    private int questionCount;
    private int judgeCount;
    private int singleCount;
    private int multiCount;
    /**
     * Kept as a String here, while ClassifyIdDto stores a field of the same name as a long.
     */
    private String classifyId;

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getJudgeCount() {
        return judgeCount;
    }

    public void setJudgeCount(int judgeCount) {
        this.judgeCount = judgeCount;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public int getMultiCount() {
        return multiCount;
    }

    public void setMultiCount(int multiCount) {
        this.multiCount = multiCount;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}
