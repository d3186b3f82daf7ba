/*
 * Plain holder with getters and setters for type, questionId and classifyJ; being Serializable, it
 * can travel in an Intent extra or a Bundle.
 */
package com.jx885.module.learn.db;

import java.io.Serializable;

/**
 * One entry of the server's wrong/collected list. type 0 is a wrong answer, any other type is
 * collected.
 */
public class BeanErrorCollectId implements Serializable {

    private int type;
    private int questionId;
    private String classifyJ;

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

    public String getClassifyJ() {
        return classifyJ;
    }

    public void setClassifyJ(String classifyJ) {
        this.classifyJ = classifyJ;
    }
}
