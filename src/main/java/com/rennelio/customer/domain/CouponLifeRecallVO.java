/*
 * Wraps one CouponLifeVO as recall, readable through a getter only.
 */
package com.rennelio.customer.domain;

/**
 * 优惠券生命周期返回值
 */
public class CouponLifeRecallVO {
    private CouponLifeVO recall;

    public CouponLifeVO getRecall() {
        return recall;
    }
}
