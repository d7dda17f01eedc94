package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.presenter.CouponListPresenter;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.domain.DlbReduceCoupon;
import com.rennelio.customer.rouleau.domain.DlbShareCoupon;
import com.rennelio.customer.ui.view.CouponListView;

/**
 * Reduce and share coupons of a shop, a page at a time, through the marketing CouponApi. One view
 * takes both kinds (the marketing CouponPresenter needs one view type per kind); any page but the
 * first is appended.
 */
public class CouponListPresenterImpl implements CouponListPresenter {
    private final CouponListView view;
    private final CouponApi api = new CouponApi();

    public CouponListPresenterImpl(CouponListView view) {
        this.view = view;
    }

    @Override
    public void loadReduceCoupons(String shopNum, final String pageNum) {
        api.getReduceCoupons(shopNum, pageNum, new ViewCallback<DlbReduceCoupon>(view) {
            @Override
            void onData(DlbReduceCoupon data) {
                view.showReduceCoupons(data.getActivityList(), Integer.parseInt(pageNum) != 1);
            }
        });
    }

    @Override
    public void loadShareCoupons(String shopNum, final String pageNum) {
        api.getShareCoupons(shopNum, pageNum, new ViewCallback<DlbShareCoupon>(view) {
            @Override
            void onData(DlbShareCoupon data) {
                view.showShareCoupons(data.getActivityList(), Integer.parseInt(pageNum) != 1);
            }
        });
    }
}
