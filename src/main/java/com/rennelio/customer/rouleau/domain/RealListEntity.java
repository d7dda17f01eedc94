/*
 * Both fields stay text and are public, so they can be changed after construction.
 */
package com.rennelio.customer.rouleau.domain;

/**
 * 折线图的一个点：日期（MM-dd）与数值。
 */
public class RealListEntity {
    public String time;
    public String amount;

    public RealListEntity(String time, String amount) {
        this.time = time;
        this.amount = amount;
    }
}
