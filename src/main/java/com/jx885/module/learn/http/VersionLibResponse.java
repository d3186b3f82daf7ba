/*
 * Wraps the version JSON response. Its data field carries a BeanKMVersion.
 */
package com.jx885.module.learn.http;

import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.module.learn.db.BeanKMVersion;

public class VersionLibResponse extends BaseJavaResponse {

    private BeanKMVersion data;


    public BeanKMVersion getData() {
        return data;
    }

    public void setData(BeanKMVersion data) {
        this.data = data;
    }
}
