/*
 * Plain holder of three money amounts, set through setters and read as they are. Unset amounts
 * read as 0.0, and since they are doubles, any display rounding is up to the reader.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * A coach's income this month, in total, and the balance.
 */
public class IncomeDto {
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
