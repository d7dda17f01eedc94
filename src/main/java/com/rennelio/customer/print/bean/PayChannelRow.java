/*
 * Public-field holder for one pay channel's line: counts and money are int and double values,
 * while discount count, discount amount and settle amount stay strings.
 */
package com.rennelio.customer.print.bean;

/**
 * One row of the settlement slip.
 */
public class PayChannelRow {
    public String name;
    public int count;
    public int refundCount;
    public double amount;
    public double refundAmount;
    public double fee;
    public double refundFee;
    public String discountCount;
    public String discountAmount;
    public String settleAmount;
}
