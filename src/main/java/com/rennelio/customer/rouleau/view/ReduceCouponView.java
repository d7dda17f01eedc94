/*
 * Receives reduce coupon activities with a loadMore flag, plus progress handling from
 * ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.DlbReduceCoupon;

import java.util.List;

public interface ReduceCouponView extends ProgressView {
    void showCoupons(List<DlbReduceCoupon.ActivityList> coupons, boolean loadMore);
}
