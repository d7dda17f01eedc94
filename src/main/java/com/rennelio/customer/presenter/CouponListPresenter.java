/*
 * Requests one page of reduce or share coupons for a shop.
 */
package com.rennelio.customer.presenter;

public interface CouponListPresenter {
    void loadReduceCoupons(String shopNum, String pageNum);

    void loadShareCoupons(String shopNum, String pageNum);
}
