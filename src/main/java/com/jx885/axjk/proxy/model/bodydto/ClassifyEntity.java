/*
 * Model for one row of a two-kind list adapter. getItemType tells the adapter whether to bind the
 * row as a title, using content, or as a classify entry, using classifyId, categoryName, total and
 * txType. Each constructor fills only the fields that its kind reads, and leaves the rest null or
 * 0.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the classify list: item type 1 is a section title (content), 0 a classify with its
 * question count. txType picks the question type, 0 for all.
 */
public class ClassifyEntity implements MultiItemEntity {
    private int itemType;
    private String content;
    private String classifyId;
    private String categoryName;
    private int total;
    private int txType;

    /**
     * Title row: the classify fields stay null and 0.
     */
    public ClassifyEntity(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    /**
     * Classify row with no question type, so txType keeps its default 0. For example, (0, id,
     * name, 30) covers all types across 30 questions.
     */
    public ClassifyEntity(int itemType, String classifyId, String categoryName, int total) {
        this.itemType = itemType;
        this.classifyId = classifyId;
        this.categoryName = categoryName;
        this.total = total;
    }

    public ClassifyEntity(int itemType, String classifyId, String categoryName, int total, int txType) {
        this(itemType, classifyId, categoryName, total);
        this.txType = txType;
    }

    /**
     * The value the multi-item adapter switches on to pick the row layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTxType() {
        return txType;
    }

    public void setTxType(int txType) {
        this.txType = txType;
    }
}
