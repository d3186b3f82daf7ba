/*
 * Carries a BeanLearnClassify list as reply data in a private field; getData returns that list
 * itself, not a copy.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanLearnClassify;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class QueryClassifyResponse extends BaseJavaResponse {

    private ArrayList<BeanLearnClassify> data;

    public ArrayList<BeanLearnClassify> getData() {
        return data;
    }

    public void setData(ArrayList<BeanLearnClassify> data) {
        this.data = data;
    }
}
