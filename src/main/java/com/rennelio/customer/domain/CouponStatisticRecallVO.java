/*
 * Wraps one CouponStatisticVO as recallStatistic, readable through a getter only.
 */
package com.rennelio.customer.domain;

/**
 * 优惠券统计返回值
 */
public class CouponStatisticRecallVO {
    private CouponStatisticVO recallStatistic;


    public CouponStatisticVO getRecallStatistic() {
        return recallStatistic;
    }
}
