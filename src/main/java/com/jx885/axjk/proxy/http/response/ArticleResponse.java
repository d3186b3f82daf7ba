/*
 * Carries a BeanArticle list as reply data, kept in a private field that only getData and setData
 * read or replace.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanArticle;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

public class ArticleResponse extends BaseJavaResponse {
    private List<BeanArticle> data;

    public List<BeanArticle> getData() {
        return data;
    }

    public void setData(List<BeanArticle> data) {
        this.data = data;
    }
}
