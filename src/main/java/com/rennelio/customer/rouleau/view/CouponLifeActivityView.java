/*
 * Shows an AllCouponLifeVO and reacts to pause, validate and close results, each identified by
 * coupon id; progress comes from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.AllCouponLifeVO;

public interface CouponLifeActivityView extends ProgressView {
    void showActivityInfo(AllCouponLifeVO info);

    void onAuthorPaused(String couponId);

    void onAuthorValidated(String couponId);

    void onAuthorClosed(String couponId);
}
