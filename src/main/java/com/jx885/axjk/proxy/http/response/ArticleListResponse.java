/*
 * Carries a BeanJKArticle list as reply data; the getter hands back the stored list itself, so
 * edits made through it change this object.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanJKArticle;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class ArticleListResponse extends BaseJavaResponse {

    public ArrayList<BeanJKArticle> data;

    public ArrayList<BeanJKArticle> getData() {
        return data;
    }

    public void setData(ArrayList<BeanJKArticle> data) {
        this.data = data;
    }
}
