/*
 * Holds a cash balance as a double and an integer reflectCount, read and written only through
 * plain getters and setters with no validation.
 */
package com.jx885.axjk.proxy.model.bodydto;

public class BalanceDto {
    private double remainCash;
    private int reflectCount;

    public double getRemainCash() {
        return remainCash;
    }

    public void setRemainCash(double remainCash) {
        this.remainCash = remainCash;
    }

    public int getReflectCount() {
        return reflectCount;
    }

    public void setReflectCount(int reflectCount) {
        this.reflectCount = reflectCount;
    }
}
