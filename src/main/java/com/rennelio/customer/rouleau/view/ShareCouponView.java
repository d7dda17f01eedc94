/*
 * Receives share coupon activities, whose ActivityList type is inherited from DlbReduceCoupon,
 * with a loadMore flag.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.DlbShareCoupon;

import java.util.List;

public interface ShareCouponView extends ProgressView {
    void showCoupons(List<DlbShareCoupon.ActivityList> coupons, boolean loadMore);
}
