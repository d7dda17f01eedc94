/*
 * Reuses the reduce-coupon management screen for share activities. It swaps in share-specific info
 * and statistic fragments, a recall presenter, and a SHARE coupon-type extra on the launching
 * intent. Management actions go to the presenter with the inherited coupon number, and the info
 * shown goes through the inherited recall display.
 */
package com.rennelio.customer.rouleau.activity.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rennelio.customer.domain.AllCouponLifeVO;
import com.rennelio.customer.rouleau.activity.reduce.ReduceCouponManageActivity;
import com.rennelio.customer.rouleau.coupon.CouponSharePublishFragment;
import com.rennelio.customer.rouleau.coupon.CouponShareStatisticFragment;
import com.rennelio.customer.rouleau.presenter.CouponLifeRecallPresenter;
import com.rennelio.customer.rouleau.view.CouponLifeActivityView;

/**
 * 分享活动管理：同立减活动管理，信息页与统计按分享活动。
 */
public class ShareCouponManageActivity extends ReduceCouponManageActivity implements CouponLifeActivityView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is already on the intent while the base class's
        // onCreate runs.
        getIntent().putExtra("CouponType", "SHARE");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CouponLifeRecallPresenter createPresenter() {
        return new CouponLifeRecallPresenter((CouponLifeActivityView) this);
    }

    @Override
    protected Fragment infoFragment() {
        return new CouponSharePublishFragment();
    }

    @Override
    protected Fragment statisticFragment() {
        return new CouponShareStatisticFragment();
    }

    @Override
    protected void manage(String action) {
        // The action string is passed through unchanged, paired with the inherited couponNum.
        presenter.loadAuthorsForActivity(couponNum, action);
    }

    @Override
    public void showActivityInfo(AllCouponLifeVO info) {
        showRecallActivity(info);
    }
}
