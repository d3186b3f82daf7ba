/*
 * Wraps the records list of one page of promotion items, reusing the promote response's item type.
 * records stays null until it is set.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.jx885.axjk.proxy.http.response.PromoteResponse;

import java.util.List;

/**
 * One page of promotion material.
 */
public class TodayPosterDto {
    private List<PromoteResponse.DataBean> records;

    public List<PromoteResponse.DataBean> getRecords() {
        return records;
    }

    public void setRecords(List<PromoteResponse.DataBean> records) {
        this.records = records;
    }
}
