/*
 * Carries a BeanRemoteQuestion list as reply data and can join the questions' ids into one
 * comma-separated string.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanRemoteQuestion;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

public class ExamResponse extends BaseJavaResponse {

    private List<BeanRemoteQuestion> data;

    public List<BeanRemoteQuestion> getData() {
        return data;
    }

    public void setData(List<BeanRemoteQuestion> data) {
        this.data = data;
    }

    /**
     * Appends each id and a comma, then trims the last comma: ids 5 and 9 build "5,9," and return
     * "5,9". An empty list returns "" early so substring never gets -1, and a null list makes the
     * loop throw NullPointerException.
     */
    public String getListToString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (BeanRemoteQuestion question : data) {
            stringBuilder.append(question.getId());
            stringBuilder.append(",");
        }
        if (stringBuilder.length() == 0) {
            return "";
        }
        stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        return stringBuilder.toString();
    }

}
