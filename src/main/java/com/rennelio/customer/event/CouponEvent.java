package com.rennelio.customer.event;

/**
 * A coupon whose state changed (paused, valid, ended), for the coupon list to update its row.
 */
public class CouponEvent {
    private final String couponNum;
    private final String couponType;
    private final String status;

    public CouponEvent(String couponNum, String couponType, String status) {
        this.couponNum = couponNum;
        this.couponType = couponType;
        this.status = status;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getStatus() {
        return status;
    }
}
