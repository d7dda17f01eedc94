/*
 * Receives coupons with a loadMore flag, and two member counts as text, a total and a filtered
 * one; progress comes from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.CouponVO;

import java.util.ArrayList;

public interface CouponListView extends ProgressView {
    void showCoupons(ArrayList<CouponVO> coupons, boolean loadMore);

    void showMemberCount(String count);

    void showFilteredMemberCount(String count);
}
