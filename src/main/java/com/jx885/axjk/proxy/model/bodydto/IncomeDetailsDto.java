/*
 * Wraps the records list of one page of income results. records stays null until it is set, so
 * check it before iterating.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.jx885.axjk.proxy.model.BeanOrder;

import java.util.List;

/**
 * One page of a coach's income records.
 */
public class IncomeDetailsDto {
    private List<BeanOrder> records;

    public List<BeanOrder> getRecords() {
        return records;
    }

    public void setRecords(List<BeanOrder> records) {
        this.records = records;
    }
}
