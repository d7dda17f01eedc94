package com.rennelio.customer.event;

/**
 * An order refunded from its detail screen: its number and new status.
 */
public class RefundEvent {
    private final String orderNum;
    private final String status;

    public RefundEvent(String orderNum, String status) {
        this.orderNum = orderNum;
        this.status = status;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getStatus() {
        return status;
    }
}
