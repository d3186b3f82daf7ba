/*
 * Holds an int score, a cost-time string, a set of right-answer strings, a string-to-string map of
 * wrong answers, and two lists of BankRespLrjk records: all questions and the wrong ones. It
 * implements the PLRecyclerView ItemType contract and Serializable. Java serialization of it
 * succeeds only if the assigned set, map and lists, and the records inside them, are serializable.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.jx885.axjk.proxy.model.BankRespLrjk;
import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExamScoreDto implements ItemType, Serializable {
    private int score;
    private String costTime;
    private Set<String> dataAnswerRight;
    /**
     * Keyed and valued by strings. Because it is declared as HashMap rather than Map, the setter
     * accepts only HashMap instances.
     */
    private HashMap<String, String> dataAnswerError;
    private List<BankRespLrjk.BodyDTO.RecordsDTO> mQuesPageDatas;//全部题目
    private List<BankRespLrjk.BodyDTO.RecordsDTO> mQuesPageDatasErrors;//错题

    public List<BankRespLrjk.BodyDTO.RecordsDTO> getmQuesPageDatasErrors() {
        return mQuesPageDatasErrors;
    }

    public void setmQuesPageDatasErrors(List<BankRespLrjk.BodyDTO.RecordsDTO> mQuesPageDatasErrors) {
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

    public List<BankRespLrjk.BodyDTO.RecordsDTO> getmQuesPageDatas() {
        return mQuesPageDatas;
    }

    public void setmQuesPageDatas(List<BankRespLrjk.BodyDTO.RecordsDTO> mQuesPageDatas) {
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
     * Every instance reports item type 0, so a list holding these cannot tell them apart by this
     * value.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
