/*
 * Holds the same score, cost time, right-answer set and wrong-answer map as ExamScoreDto, but its
 * full and wrong question lists hold QuestionVO objects instead of BankRespLrjk records.
 * QuestionVO is Serializable and has only String and Integer fields. So Java serialization of this
 * object rests on the concrete set, map and list instances that are assigned.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExamScoreDtoOld implements ItemType, Serializable {
    private int score;
    private String costTime;
    private Set<String> dataAnswerRight;
    /**
     * Must be a HashMap instance because of the declared type; its keys and values are strings.
     */
    private HashMap<String, String> dataAnswerError;
    private List<QuestionVO> mQuesPageDatas;//全部题目
    private List<QuestionVO> mQuesPageDatasErrors;//错题

    public List<QuestionVO> getmQuesPageDatasErrors() {
        return mQuesPageDatasErrors;
    }

    public void setmQuesPageDatasErrors(List<QuestionVO> mQuesPageDatasErrors) {
        this.mQuesPageDatasErrors = mQuesPageDatasErrors;
    }

    public Set<String> getDataAnswerRight() {
        return dataAnswerRight;
    }

    public void setDataAnswerRight(Set<String> dataAnswerRight) {
        this.dataAnswerRight = dataAnswerRight;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public List<QuestionVO> getmQuesPageDatas() {
        return mQuesPageDatas;
    }

    public void setmQuesPageDatas(List<QuestionVO> mQuesPageDatas) {
        this.mQuesPageDatas = mQuesPageDatas;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public HashMap<String, String> getDataAnswerError() {
        return dataAnswerError;
    }

    public void setDataAnswerError(HashMap<String, String> dataAnswerError) {
        this.dataAnswerError = dataAnswerError;
    }

    /**
     * Returns 0 for every instance, the same value that ExamScoreDto returns.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
