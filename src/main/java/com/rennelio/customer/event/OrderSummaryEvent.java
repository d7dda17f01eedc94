package com.rennelio.customer.event;

/**
 * A day's order total for the order list's day header.
 */
public class OrderSummaryEvent {
    private final String date;
    private final String amount;

    public OrderSummaryEvent(String date, String amount) {
        this.date = date;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
