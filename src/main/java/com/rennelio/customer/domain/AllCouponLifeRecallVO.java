/*
 * Wraps a single AllCouponLifeVO in the field activityInfo, exposed through a plain getter and
 * setter.
 */
package com.rennelio.customer.domain;

/**
 * 全部张数优惠券生命周期返回值
 */
public class AllCouponLifeRecallVO {
    private AllCouponLifeVO activityInfo;

    public AllCouponLifeVO getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(AllCouponLifeVO activityInfo) {
        this.activityInfo = activityInfo;
    }
}
