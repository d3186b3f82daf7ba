/*
 * Response wrapper that adds a list of BeanLiveRoom entries, held in data, to the fields of
 * BaseJavaResponse; data stays null until set.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.axjk.proxy.model.BeanLiveRoom;
import com.jx885.library.http.response.BaseJavaResponse;

import java.util.ArrayList;

public class QueryLiveRoomResponse extends BaseJavaResponse {
    private ArrayList<BeanLiveRoom> data;

    public ArrayList<BeanLiveRoom> getData() {
        return data;
    }

    public void setData(ArrayList<BeanLiveRoom> data) {
        this.data = data;
    }
}
