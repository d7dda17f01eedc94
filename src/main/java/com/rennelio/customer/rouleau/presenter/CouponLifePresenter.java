/*
 * Drives a coupon's life cycle screen by loading its recall information and sending pause, valid
 * and close requests for it. All four methods share one view and one CouponLifeApi, both set in
 * the constructor. The three state-changing methods are built alike: progress follows the onStart
 * and onFinish hooks, and on success the same couponId is handed back to the view so it can tell
 * which coupon changed. Failures and server errors become toasts.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.CouponLifeVO;
import com.rennelio.customer.domain.CouponLifeRecallVO;
import com.rennelio.customer.rouleau.api.CouponLifeApi;
import com.rennelio.customer.rouleau.view.CouponLifeView;

public class CouponLifePresenter {
    CouponLifeView view;
    CouponLifeApi api;

    public CouponLifePresenter(CouponLifeView v) {
        this.view = v;
        this.api = new CouponLifeApi();
    }

    /**
     * Shows no progress. On success the CouponLifeRecallVO is unwrapped once more through
     * getRecall and that CouponLifeVO is shown. The data must be present on success, because
     * getRecall is called on it directly. A network failure shows only the exception message.
     */
    public void loadRecallInfo(String couponId) {
        api.getRecallInfo(couponId, new ApiCallback<CouponLifeRecallVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    CouponLifeRecallVO recallInfo = (CouponLifeRecallVO) response.getData();
                    CouponLifeVO info = recallInfo.getRecall();
                    view.showRecallInfo(info);
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * couponId is final so the anonymous callback can pass it to onCouponPaused. Only the
     * response's success flag is read, not its data.
     */
    public void pauseCoupon(final String couponId) {
        api.pauseCoupon(couponId, new ApiCallback<String>() {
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
                // A network failure shows the exception's toString rather than a fixed message.
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    view.onCouponPaused(couponId);
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Mirrors pauseCoupon, and success calls onCouponValidated with the same id.
     */
    public void validCoupon(final String couponId) {
        api.validCoupon(couponId, new ApiCallback<String>() {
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
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    view.onCouponValidated(couponId);
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Mirrors pauseCoupon, and success calls onCouponClosed with the same id.
     */
    public void closeCoupon(final String couponId) {
        api.closeCoupon(couponId, new ApiCallback<String>() {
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
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    view.onCouponClosed(couponId);
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
