/*
 * Serializable exam record list item holding a user's score, subject, timing and answered question
 * ids. getTag and getTagColor share the same score thresholds, so a label and its color always
 * agree. The question helpers re-parse the comma-separated questionIds string on every call
 * instead of caching the result.
 */
package com.jx885.axjk.proxy.model;

import android.text.TextUtils;

import com.jx885.axjk.proxy.R;
import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 考试记录
 */
public class BeanExamRecord implements ItemType, Serializable {
    private String userId;
    private int score;
    private String costTime;
    private int subject;
    private String createTime;
    private String questionIds;// comma separated
    private int answerRight;
    private int answerError;
    private String modeltestId;
    private String answerErrorIds;

    public String getModeltestId() {
        return modeltestId;
    }

    public void setModeltestId(String modeltestId) {
        this.modeltestId = modeltestId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    /**
     * Score bands: below 90 gives the first label, 90 to 95 inclusive gives the second, and above
     * 95 gives the third. For example, scores of 89, 95 and 96 fall into each band in turn.
     */
    public String getTag() {
        if (score < 90) {
            return "马路杀手";
        } else if (score <= 95) {
            return "驾考达人";
        } else {
            return "驾考车神";
        }
    }

    /**
     * Returns a color resource id, not a resolved color value. It must keep the same thresholds as
     * getTag so the text and its color stay matched.
     */
    public int getTagColor() {
        if (score < 90) {
            return R.color.colorRed;
        } else if (score <= 95) {
            return R.color.colorBlue;
        } else {
            return R.color.colorGreen;
        }
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public int getAnswerRight() {
        return answerRight;
    }

    public void setAnswerRight(int answerRight) {
        this.answerRight = answerRight;
    }

    public int getAnswerError() {
        return answerError;
    }

    public void setAnswerError(int answerError) {
        this.answerError = answerError;
    }

    public String getAnswerErrorIds() {
        return answerErrorIds;
    }

    public void setAnswerErrorIds(String answerErrorIds) {
        this.answerErrorIds = answerErrorIds;
    }

    /**
     * Null or empty questionIds gives 0 without splitting. String.split drops trailing empty
     * tokens, so "3,5," counts 2, while an inner gap as in "3,,5" still counts 3.
     */
    public int getQuestionCount() {
        if (TextUtils.isEmpty(questionIds)) {
            return 0;
        }
        String[] split = questionIds.split(",");
        return split.length;
    }

    /**
     * Duplicates collapse, so "4,4,9" yields {4, 9} and the set size can be smaller than
     * getQuestionCount. A token that is not a plain integer, such as one with spaces or an empty
     * middle token, makes Integer.valueOf throw NumberFormatException. Null or empty input returns
     * a new empty set.
     */
    public Set<Integer> getQuestionIdsToSet() {
        if (TextUtils.isEmpty(questionIds)) {
            return new HashSet<>();
        }
        String[] split = questionIds.split(",");
        Set<Integer> ids = new HashSet<>();
        for (String s : split) {
            ids.add(Integer.valueOf(s));
        }
        return ids;
    }

    @Override
    public int itemType() {
        return 0;
    }
}
