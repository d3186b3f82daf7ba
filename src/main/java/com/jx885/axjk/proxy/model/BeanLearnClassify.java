/*
 * Serializable list item for one learning category: id, subject, title, icon, counts and car type,
 * plus an optional list of error-collect question entries. getIcon turns the stored icon into
 * either a drawable resource id or a full url. The error-collect helpers create the list lazily,
 * count it and join its question ids into a comma-separated string. itemType returns 0 whatever
 * the type field holds.
 */
package com.jx885.axjk.proxy.model;

import android.text.TextUtils;

import com.jx885.axjk.proxy.R;
import com.jx885.library.http.BaseAction;
import com.jx885.module.learn.db.BeanErrorCollectId;
import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanLearnClassify implements Serializable, ItemType {

    /**
     * Values for the type field. Only the constructors and setType assign it, and within this
     * class it is read only by getType and toString.
     */
    public static final int TYPE_ESSAY_INFO = 0;
    public static final int TYPE_ESSAY_TITLE = 1;

    private int id;
    private int subject;
    private String title;
    private String icon;
    private int total;
    private int sort;
    private int carType;
    private int type;
    private ArrayList<BeanErrorCollectId> errorCollectData;

    /**
     * Leaves every field at its default, zeros and nulls, for filling through the setters.
     */
    public BeanLearnClassify() {

    }

    /**
     * Builds an entry with only a type and a title, such as TYPE_ESSAY_TITLE with a heading; every
     * other field keeps its default.
     */
    public BeanLearnClassify(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public BeanLearnClassify(int id, int subject, String title, String icon, int total, int sort, int carType, int type) {
        this.id = id;
        this.subject = subject;
        this.title = title;
        this.icon = icon;
        this.total = total;
        this.sort = sort;
        this.carType = carType;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Returns a drawable resource id when no icon is set, otherwise a full url
    public Object getIcon() {
        if (TextUtils.isEmpty(icon)) {
            return R.mipmap.ic_tag_begin;
        } else {
            // Any value starting with "http", including "https", is used as a full url. Anything
            // else is treated as a relative path and prefixed with BaseAction.getOSSPath().
            // Callers receive an Integer or a String and must handle both.
            if (!icon.startsWith("http"))
                return BaseAction.getOSSPath() + icon;
            else return icon;
        }
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A zero or negative total gives an empty string so that no count shows; a total of 12 gives
     * "(12)".
     */
    public String getTotalToString() {
        if (total <= 0) return "";
        else return "(" + total + ")";
    }

    public ArrayList<BeanErrorCollectId> getErrorCollectData() {
        return errorCollectData;
    }

    public void setErrorCollectData(ArrayList<BeanErrorCollectId> errorCollectData) {
        this.errorCollectData = errorCollectData;
    }

    /**
     * Creates the list on the first add, so a null list and an empty one both mean no entries to
     * the count and id helpers.
     */
    public void addErrorCollectData(BeanErrorCollectId errorCollectData) {
        if (this.errorCollectData == null) {
            this.errorCollectData = new ArrayList<>();
        }
        this.errorCollectData.add(errorCollectData);
    }

    public int getErrorCollectCount() {
        if (errorCollectData == null)
            return 0;
        return this.errorCollectData.size();
    }

    /**
     * Appends each question id followed by a comma, then cuts off the final comma, so ids 3 and 7
     * give "3,7". It returns null rather than an empty string when there are no entries, so
     * callers must check for null.
     */
    public String getErrorCollectIds() {
        if (errorCollectData == null || errorCollectData.size() <= 0)
            return null;
        StringBuilder ids = new StringBuilder();
        for (BeanErrorCollectId data : errorCollectData) {
            ids.append(data.getQuestionId()).append(",");
        }
        return ids.substring(0, ids.length() - 1);
    }

    @Override
    public String toString() {
        return "BeanLearnClassify{" +
                "id=" + id +
                ", subject=" + subject +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", total=" + total +
                ", sort=" + sort +
                ", carType=" + carType +
                ", type=" + type +
                ", errorCollectData=" + errorCollectData +
                '}';
    }

    @Override
    public int itemType() {
        return 0;
    }
}
