/*
 * Carries a BeanErrorCollectId list and derives two views from it: a set of question ids for one
 * type, and a comma-joined id string.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.module.learn.db.BeanErrorCollectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QueryErrorCollectResponse extends BaseJavaResponse implements Serializable {

    private ArrayList<BeanErrorCollectId> data;

    public ArrayList<BeanErrorCollectId> getData() {
        return data;
    }

    public void setData(ArrayList<BeanErrorCollectId> data) {
        this.data = data;
    }

    /**
     * Keeps entries whose type matches the argument; the HashSet collapses duplicates, so two
     * type-1 entries for question 7 give {7}. Null or empty data yields a new empty set.
     */
    public Set<Integer> getDataToSet(int type) {
        if (data != null && data.size() > 0) {
            Set<Integer> idList = new HashSet<>();
            for (BeanErrorCollectId collectId : data) {
                if (collectId.getType() == type) {
                    idList.add(collectId.getQuestionId());
                }
            }
            return idList;
        }
        return new HashSet<>();
    }

    public String getListToString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Unlike ExamResponse.getListToString, a null list returns "" here instead of throwing.
        if (data == null) {
            return "";
        }
        for (BeanErrorCollectId question : data) {
            stringBuilder.append(question.getQuestionId());
            stringBuilder.append(",");
        }
        if (stringBuilder.length() == 0) {
            return "";
        }
        // Drops the trailing comma: ids 3 and 8 build "3,8," and return "3,8".
        stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        return stringBuilder.toString();
    }
}
