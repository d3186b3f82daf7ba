/*
 * data is a list of boxed Integers, so the current state is data.get(data.size() - 1), and an
 * empty list has no current state.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.util.List;

/**
 * The states of the agent applications; the last is the current one: 1 approved, 2 refused.
 */
public class VerifyResultResponse extends BaseJavaResponse {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }
}
