/*
 * Immutable pair of an error type code and the title shown for it, both set once in the
 * constructor.
 */
package com.jx885.axjk.proxy.storage;

/**
 * One kind of error a question can be reported for.
 */
public class CorrectionBean {
    private int errorType;
    private String title;

    public CorrectionBean(int errorType, String title) {
        this.errorType = errorType;
        this.title = title;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getTitle() {
        return title;
    }
}
