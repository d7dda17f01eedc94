/*
 * One callback that receives CouponReduceVO's ActivityDetail, plus ProgressView handling.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.CouponReduceVO;

public interface CouponPublishView extends ProgressView {
    void showActivityDetail(CouponReduceVO.ActivityDetail activityDetail);
}
