package com.rennelio.customer.domain;

/**
 * A payment arrived: the amount and order number texts the pay-success screen shows.
 */
public class PaySuccessEvent {
    public String amount;
    public String orderNum;

    public PaySuccessEvent(String amount, String orderNum) {
        this.amount = amount;
        this.orderNum = orderNum;
    }
}
