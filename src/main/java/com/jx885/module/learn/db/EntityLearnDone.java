/*
 * Holds one stored answer record as plain fields, each with a getter and a setter. Nothing here
 * checks or derives values, so whatever a caller sets is exactly what is stored and read back.
 * Either constructor can build an instance: the full one fills every field, the empty one leaves
 * them at their defaults.
 */
package com.jx885.module.learn.db;

/**
 * One answered question of a user: right or wrong, the chosen option and, for a wrong one, how
 * many more right answers it still needs (number). Only id is public.
 */
public class EntityLearnDone {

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
     * 车型
     */
    private int carType;
    /**
     * 用户选择的选项
     */
    private int itemPick;

    /**
     * 对错
     */
    private boolean isRight;

    /**
     * 次数
     */
    private int number;

    /**
     * Parameters follow the property order of EntityLearnDone_; ObjectBox builds objects with it.
     */
    public EntityLearnDone(long id, String userId, long questionId, int kmType, int carType, int itemPick, boolean isRight, int number) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.kmType = kmType;
        this.carType = carType;
        this.itemPick = itemPick;
        this.isRight = isRight;
        this.number = number;
    }

    /**
     * Leaves id at 0, userId null, isRight false and every other number at 0 until the setters
     * run.
     */
    public EntityLearnDone() {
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

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getItemPick() {
        return itemPick;
    }

    public void setItemPick(int itemPick) {
        this.itemPick = itemPick;
    }

    public boolean isRight() {
        return isRight;
    }

    /**
     * Returns the same field as isRight(); setRight is the one setter behind both getters, so the
     * two can never disagree.
     */
    public boolean getIsRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Any int is accepted, negative or zero included; no range is enforced here.
     */
    public void setNumber(int number) {
        this.number = number;
    }
}
