/*
 * An agent's totals as three numbers, read straight from the reply.
 */
package com.jx885.axjk.proxy.model;

/**
 * An agent's results: sales in yuan, the number of orders, and the profit from them.
 */
public class BeanPerformance {
    /**
     * Money is held as double, so a sum of cents can carry binary rounding, for example 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double sales;
    private int orderCount;
    private double profit;

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }
}
