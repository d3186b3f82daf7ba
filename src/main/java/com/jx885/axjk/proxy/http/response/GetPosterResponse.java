/*
 * Carries a BeanPoster list as reply data; the public field and the accessors share one reference,
 * which is null until assigned.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanPoster;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class GetPosterResponse extends BaseJavaResponse {


    public ArrayList<BeanPoster> data;

    public ArrayList<BeanPoster> getData() {
        return data;
    }

    public void setData(ArrayList<BeanPoster> data) {
        this.data = data;
    }
}
