/*
 * Wraps a list of CouponSendUseInfoVO rows named statisticList; the getter returns the stored list
 * as is, which is null when nothing was set.
 */
package com.rennelio.customer.domain;

import java.util.List;

public class AllCouponSendUseListVO {

    List<CouponSendUseInfoVO> statisticList;

    public List<CouponSendUseInfoVO> getStatisticList() {
        return statisticList;
    }

    public void setStatisticList(List<CouponSendUseInfoVO> statisticList) {
        this.statisticList = statisticList;
    }
}
