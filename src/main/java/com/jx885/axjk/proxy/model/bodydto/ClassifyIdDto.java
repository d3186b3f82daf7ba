/*
 * Pairs a classify title and a question total with a numeric classifyId held as a long, unlike the
 * String form used by ClassifyIdVo and the ClassifyListDto entries.
 */
package com.jx885.axjk.proxy.model.bodydto;

public class ClassifyIdDto {

    private String classifyTitle;
    private int questionTotal;
    private long classifyId;

    public String getClassifyTitle() {
        return classifyTitle;
    }

    public void setClassifyTitle(String classifyTitle) {
        this.classifyTitle = classifyTitle;
    }

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }

    public void setQuestionTotal(int questionTotal) {
        this.questionTotal = questionTotal;
    }
}
