/*
 * Adds the voucher number, using rule, validity days and usage day and time window to the shared
 * coupon fields. toJsonString includes them in the JSON because Gson serializes the runtime class.
 */
package com.rennelio.customer.domain;

/**
 * A share coupon being created, step by step, and sent as JSON.
 */
public class ShareCouponVO extends NewCouponVO {
    private String voucherNum;
    private String usingRule;
    /**
     * Kept as a string; no number parsing happens here.
     */
    private String validDay;
    private String usingDay;
    /**
     * The start and end of the usage window are separate strings that are never compared here.
     */
    private String usingStartTime;
    private String usingEndTime;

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
}
