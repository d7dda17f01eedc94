/*
 * Shows a CouponLifeVO and receives the coupon id after a pause, validate or close; progress comes
 * from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.CouponLifeVO;

public interface CouponLifeView extends ProgressView {
    void showRecallInfo(CouponLifeVO info);

    void onCouponPaused(String couponId);

    void onCouponValidated(String couponId);

    void onCouponClosed(String couponId);
}
