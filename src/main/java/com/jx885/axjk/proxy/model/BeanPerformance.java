package com.jx885.axjk.proxy.model;

/**
 * An agent's takings: this month, in total, and what is left to withdraw.
 */
public class BeanPerformance {
    private double monthMoney;
    private double cumulative;
    private double balance;

    public double getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(double monthMoney) {
        this.monthMoney = monthMoney;
    }

    public double getCumulative() {
        return cumulative;
    }

    public void setCumulative(double cumulative) {
        this.cumulative = cumulative;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
