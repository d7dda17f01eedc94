package com.rennelio.customer.domain;

/**
 * One row of the order statistics list.
 */
public class OrderStatisListItem {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }
}
