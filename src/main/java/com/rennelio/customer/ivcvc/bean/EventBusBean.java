package com.rennelio.customer.ivcvc.bean;

/**
 * Self-order events on the EventBus.
 */
public class EventBusBean {

    /** An order was refunded: the order list reloads. */
    public static class six {
    }
}
