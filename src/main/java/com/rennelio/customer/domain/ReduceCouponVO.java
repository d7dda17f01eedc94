/*
 * Adds the giving day, giving time window and total amount to the shared coupon fields. Because
 * toJsonString uses the runtime class, these fields also go into the JSON.
 */
package com.rennelio.customer.domain;

/**
 * A reduce coupon being created, step by step, and sent as JSON.
 */
public class ReduceCouponVO extends NewCouponVO {
    /**
     * Stored as a string; its format is not checked here.
     */
    private String givingDay;
    private String givingStartTime;
    private String givingEndTime;
    /**
     * Kept as text like the other amounts, so it serializes as a JSON string.
     */
    private String totalAmount;

    public String getGivingDay() {
        return givingDay;
    }

    public void setGivingDay(String givingDay) {
        this.givingDay = givingDay;
    }

    public String getGivingStartTime() {
        return givingStartTime;
    }

    public void setGivingStartTime(String givingStartTime) {
        this.givingStartTime = givingStartTime;
    }

    public String getGivingEndTime() {
        return givingEndTime;
    }

    public void setGivingEndTime(String givingEndTime) {
        this.givingEndTime = givingEndTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
