/*
 * One callback that receives a CouponDetailInfo, with progress handling from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.CouponDetailInfo;

public interface CouponRecallDetailView extends ProgressView {
    void showCouponDetail(CouponDetailInfo detailInfo);
}
