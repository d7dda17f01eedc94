package com.rennelio.customer.domain;

/**
 * A day header of the order list: the day and its order total.
 */
public class OrderStatisVO {
    private final String date;
    private String summary;

    public OrderStatisVO(String date, String summary) {
        this.date = date;
        this.summary = summary;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
