/*
 * Holds the remaining balance as a double.
 */
package com.jx885.axjk.proxy.model;

/**
 * The balance left after a withdrawal.
 */
public class BeanProfit {
    private double cash;

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }
}
