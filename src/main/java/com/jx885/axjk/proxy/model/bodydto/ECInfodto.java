/*
 * Plain holder for one entry of the error or collected question list, set field by field through
 * its setters. The two ids have different widths: questionId is an int and questionId2 a long.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * One error (type 0) or collected (type 1) question; questionId is the bank id, questionId2 the
 * question id.
 */
public class ECInfodto {
    private int type;
    private int questionId;
    private long questionId2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public long getQuestionId2() {
        return questionId2;
    }

    public void setQuestionId2(long questionId2) {
        this.questionId2 = questionId2;
    }
}
