/*
 * Holds the question totals and the classify ids used to fetch questions. It is filled by parsing
 * and read by the screen that requests questions.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * Question counts of the chosen car type, subject and city, with the classify ids to fetch them
 * by.
 */
public class BankClassfyIDDto {
    private int allQuestionNum;
    private int locQuestionNum;
    /**
     * The getter returns this same array, so a caller that edits it changes this object too. It is
     * null when absent.
     */
    private String[] classifyIds;
    private int classifyNo;

    public int getAllQuestionNum() {
        return allQuestionNum;
    }

    public void setAllQuestionNum(int allQuestionNum) {
        this.allQuestionNum = allQuestionNum;
    }

    public int getLocQuestionNum() {
        return locQuestionNum;
    }

    public void setLocQuestionNum(int locQuestionNum) {
        this.locQuestionNum = locQuestionNum;
    }

    public String[] getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(String[] classifyIds) {
        this.classifyIds = classifyIds;
    }

    public int getClassifyNo() {
        return classifyNo;
    }

    public void setClassifyNo(int classifyNo) {
        this.classifyNo = classifyNo;
    }
}
