package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.presenter.CouponListPresenter;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.domain.DlbReduceCoupon;
import com.rennelio.customer.rouleau.domain.DlbShareCoupon;
import com.rennelio.customer.ui.view.CouponListView;

import okhttp3.Request;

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
        api.getReduceCoupons(shopNum, pageNum, new Callback<DlbReduceCoupon>() {
            @Override
            void onData(DlbReduceCoupon data) {
                view.showReduceCoupons(data.getActivityList(), Integer.parseInt(pageNum) != 1);
            }
        });
    }

    @Override
    public void loadShareCoupons(String shopNum, final String pageNum) {
        api.getShareCoupons(shopNum, pageNum, new Callback<DlbShareCoupon>() {
            @Override
            void onData(DlbShareCoupon data) {
                view.showShareCoupons(data.getActivityList(), Integer.parseInt(pageNum) != 1);
            }
        });
    }

    abstract class Callback<T> extends ApiCallback<T> {
        abstract void onData(T data);

        @Override
        public void onStart(Request request) {
            view.showProgress("");
        }

        @Override
        public void onFinish() {
            view.hideProgress();
        }

        @Override
        public void onFailure(Request request, Exception e) {
            view.showMessage(e.getMessage());
        }

        @Override
        public void onSuccess(Object object) {
            ApiResponse<T> response = (ApiResponse<T>) object;
            if (response.isSuccess()) {
                onData(response.getData());
            } else {
                view.showMessage(response.getErrorMessage());
            }
        }
    }
}
