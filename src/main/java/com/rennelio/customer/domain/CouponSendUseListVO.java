/*
 * Wraps recallStatisticList, a list of CouponSendUseInfoVO rows; unlike ClerkShopInfoListVO, its
 * getter returns null when nothing was set.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;
import java.util.List;

public class CouponSendUseListVO implements Serializable {

    List<CouponSendUseInfoVO> recallStatisticList;

    public List<CouponSendUseInfoVO> getRecallStatisticList() {
        return recallStatisticList;
    }

    public void setRecallStatisticList(List<CouponSendUseInfoVO> recallStatisticList) {
        this.recallStatisticList = recallStatisticList;
    }
}
