package com.rennelio.customer.domain;

import java.io.Serializable;

/**
 * One coupon activity as the server gives it; the status stays the raw code (VALID, PAUSE, EXPIRED).
 */
public class AllCouponLifeVO implements Serializable {
    private String amount;
    private String createTime;
    private String beginTime;
    private String endTime;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }
}
