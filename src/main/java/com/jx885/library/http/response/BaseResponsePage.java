/*
 * Read-only paging counters of a reply; each one is 0 when the reply leaves it out.
 */
package com.jx885.library.http.response;

import java.io.Serializable;

/**
 * The page block of a paged reply.
 */
public class BaseResponsePage implements Serializable {

    private int pageNumber;
    private int pageNum;
    private int pageSize;
    private int pageCount;
    /**
     * pageNumber and pageNum are separate fields, and each is filled only when the reply uses that
     * name.
     */
    private int totalCount;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
