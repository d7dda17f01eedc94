/*
 * A screen contract built on BaseView rather than ProgressView; it receives reduce and share
 * coupon activities, each with a hasfind flag, and both lists share the ActivityList entry type.
 */
package com.rennelio.customer.ui.view;

import com.rennelio.customer.activity.view.BaseView;
import com.rennelio.customer.rouleau.domain.DlbReduceCoupon;
import com.rennelio.customer.rouleau.domain.DlbShareCoupon;

import java.util.List;

public interface CouponListView extends BaseView {
    void showReduceCoupons(List<DlbReduceCoupon.ActivityList> datas, boolean hasfind);

    void showShareCoupons(List<DlbShareCoupon.ActivityList> datas, boolean hasfind);
}
