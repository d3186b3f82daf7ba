/*
 * Wraps the records list of one page of students. records stays null until it is set, so check it
 * before iterating.
 */
package com.jx885.axjk.proxy.model.bodydto;

import com.jx885.axjk.proxy.model.BeanCustom;

import java.util.List;

/**
 * One page of a coach's students.
 */
public class StudentDetailsDto {
    private List<BeanCustom> records;

    public List<BeanCustom> getRecords() {
        return records;
    }

    public void setRecords(List<BeanCustom> records) {
        this.records = records;
    }
}
