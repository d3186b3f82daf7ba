/*
 * Wraps one page of withdrawal records; records is null when absent.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.jx885.axjk.proxy.model.BeanCashRecord;

import java.util.List;

/**
 * One page of withdrawals.
 */
public class CashDetailsDto {
    private List<BeanCashRecord> records;

    public List<BeanCashRecord> getRecords() {
        return records;
    }

    public void setRecords(List<BeanCashRecord> records) {
        this.records = records;
    }
}
