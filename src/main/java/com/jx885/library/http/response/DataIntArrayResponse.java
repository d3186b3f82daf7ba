/*
 * Reply envelope whose data is a list of integers; data is null when the reply carries none.
 */
package com.jx885.library.http.response;

import java.util.List;

public class DataIntArrayResponse extends BaseJavaResponse {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
