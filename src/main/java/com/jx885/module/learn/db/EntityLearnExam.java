/*
 * Holds one answered question record: id, userId, questionId, kmType, carType, itemPick and
 * isRight. It has a public id field and plain getters and setters, and no logic runs on the
 * values, so the setters store whatever they receive.
 */
package com.jx885.module.learn.db;

public class EntityLearnExam {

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
     * Arguments follow field order, so carType comes before itemPick. Both are int, so swapping
     * them still compiles.
     */
    public EntityLearnExam(long id, String userId, long questionId, int kmType,int carType, int itemPick, boolean isRight) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.kmType = kmType;
        this.carType = carType;
        this.itemPick = itemPick;
        this.isRight = isRight;
    }

    /**
     * Leaves id and the numbers at 0, isRight false and userId null until they are set.
     */
    public EntityLearnExam() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public int getItemPick() {
        return itemPick;
    }

    public void setItemPick(int itemPick) {
        this.itemPick = itemPick;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }
}
