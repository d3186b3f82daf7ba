/*
 * Data holder for one collected question row: the public id is its key, and the other fields are
 * private with getters. Every field but pick also has a setter, so pick is fixed by the full
 * constructor. The empty constructor leaves id and the numbers at 0 and userId null.
 */
package com.jx885.module.learn.db;

/**
 * One collected question of a user for a subject type. Only id is public.
 */
public class EntityLearnCollect {

    /**
     * 主键
     */
    public long id;
    /**
     * 用户id
     */
    private String userId;

    /**
     * 试题id
     */
    private long questionId;

    /**
     * 科目类型
     */
    private int kmType;

    /**
     * No setter exists, so outside this class pick can only be given through the full constructor.
     */
    private int pick;

    /**
     * Parameters follow the property order of EntityLearnCollect_; ObjectBox builds objects with it.
     */
    public EntityLearnCollect(long id, String userId, long questionId, int kmType, int pick) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.kmType = kmType;
        this.pick = pick;
    }

    public EntityLearnCollect() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public int getKmType() {
        return kmType;
    }

    public void setKmType(int kmType) {
        this.kmType = kmType;
    }

    public int getPick() {
        return pick;
    }
}
