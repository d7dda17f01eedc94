/*
 * Loads the detail of a coupon's reduce activity or share activity and shows it on the matching
 * view. The chosen constructor sets either reduceView or shareView and leaves the other null, so
 * only the loader that matches that view may be called. Both loaders work the same way: progress
 * follows the callback's onStart and onFinish hooks, a failure shows the exception's toString, and
 * a server error shows the response's error message.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.CouponReduceVO;
import com.rennelio.customer.domain.CouponShareVO;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.view.CouponPublishView;
import com.rennelio.customer.rouleau.view.CouponShareView;

public class CouponActivityPresenter {
    CouponPublishView reduceView;
    CouponShareView shareView;
    CouponApi api;

    public CouponActivityPresenter(CouponPublishView v) {
        reduceView = v;
        api = new CouponApi();
    }

    public CouponActivityPresenter(CouponShareView v) {
        shareView = v;
        api = new CouponApi();
    }

    /**
     * On success the payload is cast to CouponReduceVO and its ActivityDetail is passed on. A
     * successful response must carry data, because getActivityDetail is called without a null
     * check.
     */
    public void loadReduceActivity(final String couponId) {
        api.getReduceActivity(couponId, new ApiCallback<CouponReduceVO>() {
            @Override
            public void onStart(Request request) {
                reduceView.showProgress("");
            }

            @Override
            public void onFinish() {
                reduceView.hideProgress();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // toString gives the exception's class name along with its message, unlike the
                // plain getMessage used in other presenters.
                reduceView.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    CouponReduceVO vo = (CouponReduceVO) response.getData();
                    CouponReduceVO.ActivityDetail activityDetail = vo.getActivityDetail();
                    reduceView.showActivityDetail(activityDetail);

                } else {
                    reduceView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same flow as loadReduceActivity, using CouponShareVO and the share view.
     */
    public void loadShareActivity(final String couponId) {
        api.getShareActivity(couponId, new ApiCallback<CouponShareVO>() {
            @Override
            public void onStart(Request request) {
                shareView.showProgress("");
            }

            @Override
            public void onFinish() {
                shareView.hideProgress();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                shareView.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    CouponShareVO vo = (CouponShareVO) response.getData();
                    CouponShareVO.ActivityDetail activityDetail = vo.getActivityDetail();
                    shareView.showActivityDetail(activityDetail);

                } else {
                    shareView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
