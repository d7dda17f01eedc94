package com.rennelio.customer.domain;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A share coupon being created, step by step, and sent as JSON.
 */
public class ShareCouponVO implements Serializable {
    private String name;
    private String startTime;
    private String endTime;
    private String givingType;
    private String minAmount;
    private String maxAmount;
    private String leastConsumeAmount;
    private String voucherNum;
    private String usingRule;
    private String validDay;
    private String usingDay;
    private String usingStartTime;
    private String usingEndTime;
    private String shopNum;

    public String toJsonString() {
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

    public String getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }

    public String getUsingRule() {
        return usingRule;
    }

    public void setUsingRule(String usingRule) {
        this.usingRule = usingRule;
    }

    public String getValidDay() {
        return validDay;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    public String getUsingDay() {
        return usingDay;
    }

    public void setUsingDay(String usingDay) {
        this.usingDay = usingDay;
    }

    public String getUsingStartTime() {
        return usingStartTime;
    }

    public void setUsingStartTime(String usingStartTime) {
        this.usingStartTime = usingStartTime;
    }

    public String getUsingEndTime() {
        return usingEndTime;
    }

    public void setUsingEndTime(String usingEndTime) {
        this.usingEndTime = usingEndTime;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }
}
