/*
 * Wraps one CouponDetailInfo as recallDetail, readable through a getter only.
 */
package com.rennelio.customer.domain;

public class CouponDetailInfoRecallVO {
    private CouponDetailInfo recallDetail;

    public CouponDetailInfo getRecallDetail() {
        return recallDetail;
    }
}
