/*
 * Carries a BeanHelp list as reply data in a private field; getData returns that list itself, not
 * a copy.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanHelp;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class HelpResponse extends BaseJavaResponse {


    private ArrayList<BeanHelp> data;

    public ArrayList<BeanHelp> getData() {
        return data;
    }

    public void setData(ArrayList<BeanHelp> data) {
        this.data = data;
    }
}
