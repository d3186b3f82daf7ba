/*
 * Carries a BeanExamRecord list as reply data in a private field; the getter returns that list
 * itself, not a copy.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class ExamRecordResponse extends BaseJavaResponse {

    private ArrayList<BeanExamRecord> data;

    public ArrayList<BeanExamRecord> getData() {
        return data;
    }

    public void setData(ArrayList<BeanExamRecord> data) {
        this.data = data;
    }
}
