/*
 * Holds two int counts, errorSize and collectSize. Each defaults to 0 and is exchanged through
 * plain getters and setters.
 */
package com.jx885.axjk.proxy.model.bodydto;

public class ECCountDto {

    private int errorSize;
    private int collectSize;

    public int getErrorSize() {
        return errorSize;
    }

    public void setErrorSize(int errorSize) {
        this.errorSize = errorSize;
    }

    public int getCollectSize() {
        return collectSize;
    }

    public void setCollectSize(int collectSize) {
        this.collectSize = collectSize;
    }
}
