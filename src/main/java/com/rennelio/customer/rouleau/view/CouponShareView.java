/*
 * One callback that receives CouponShareVO's ActivityDetail, with progress handling from
 * ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.CouponShareVO;

public interface CouponShareView extends ProgressView {
    void showActivityDetail(CouponShareVO.ActivityDetail activityDetail);
}
