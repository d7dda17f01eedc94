/*
 * Base type for coupon drafts: it holds the shared name, period, giving type, amount bounds and
 * shop number. Subclasses add their own fields, and toJsonString serializes whichever object it is
 * called on.
 */
package com.rennelio.customer.domain;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * What a reduce and a share coupon being created have alike; sent as JSON.
 */
public class NewCouponVO implements Serializable {
    private String name;
    private String startTime;
    private String endTime;
    private String givingType;
    /**
     * Amounts are kept as strings, so they go out as JSON strings with no number check or rounding
     * here.
     */
    private String minAmount;
    private String maxAmount;
    private String leastConsumeAmount;
    /**
     * There is only a setter, but the field is still written into the JSON.
     */
    private String shopNum;

    public String toJsonString() {
        // Gson reads the runtime class, so a subclass instance also serializes its own fields.
        // Null fields are left out by Gson's default settings.
        return new Gson().toJson(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGivingType() {
        return givingType;
    }

    public void setGivingType(String givingType) {
        this.givingType = givingType;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getLeastConsumeAmount() {
        return leastConsumeAmount;
    }

    public void setLeastConsumeAmount(String leastConsumeAmount) {
        this.leastConsumeAmount = leastConsumeAmount;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }
}
