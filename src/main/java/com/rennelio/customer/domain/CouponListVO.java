/*
 * getCouponList reads recallList and returns a new empty list when it is null.
 */
package com.rennelio.customer.domain;

import java.util.ArrayList;

/**
 * 优惠券返回列表
 */
public class CouponListVO {
    ArrayList<CouponVO> recallList;

    public ArrayList<CouponVO> getCouponList() {
        return (recallList == null)?new ArrayList<CouponVO>():recallList;
    }
}
