/*
 * Loads a coupon's recall activity and sends author actions for a coupon, reporting to one of two
 * views. Each constructor fills either view or activityView and leaves the other null. The caller
 * must therefore use methods and action values that address the filled one: loadAuthors and the
 * "REDUCE" branch use view, while loadAuthorsForActivity and the "SHARE" branch use activityView.
 * In the author calls, the same action string is sent to the server and then picks which view
 * callback runs.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.AuthorBean;
import com.rennelio.customer.domain.AllCouponLifeRecallVO;
import com.rennelio.customer.domain.AllCouponLifeVO;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.view.CouponLifeActivityView;
import com.rennelio.customer.rouleau.view.CouponLifeRecallView;

public class CouponLifeRecallPresenter {
    CouponLifeRecallView view;
    CouponLifeActivityView activityView;
    CouponApi api;

    public CouponLifeRecallPresenter(CouponLifeRecallView v) {
        this.view = v;
        this.api = new CouponApi();
    }

    public CouponLifeRecallPresenter(CouponLifeActivityView v) {
        this.activityView = v;
        this.api = new CouponApi();
    }

    // "REDUCE" reports to the recall view, "SHARE" to the activity view
    public void loadCouponLifeRecall(String couponId, final String action) {
        // Shows no progress. With any action other than "REDUCE" or "SHARE", every branch of this
        // callback does nothing and the result is dropped. A failure shows the exception message
        // only.
        api.getCouponLifeRecall(couponId, new ApiCallback<AllCouponLifeRecallVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                if ("REDUCE".equals(action)) {
                    view.showToastInfo(e.getMessage());
                }
                if ("SHARE".equals(action)) {
                    activityView.showToastInfo(e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    AllCouponLifeRecallVO vo = (AllCouponLifeRecallVO) response.getData();
                    // getActivityInfo is called on the data without a null check, so a successful
                    // response must carry an AllCouponLifeRecallVO.
                    AllCouponLifeVO viewObj = vo.getActivityInfo();
                    if ("REDUCE".equals(action)) {
                        view.showRecallActivity(viewObj);
                    }
                    if ("SHARE".equals(action)) {
                        activityView.showActivityInfo(viewObj);
                    }
                } else {
                    if ("REDUCE".equals(action)) {
                        view.showToastInfo(response.getErrorMessage());
                    }
                    if ("SHARE".equals(action)) {
                        activityView.showToastInfo(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Actions "PAUSE", "VALID" and "CLOSE" map to onAuthorPaused, onAuthorValidated and
     * onAuthorClosed, each with the same couponId. Any other action that gets a successful
     * response shows the response's error message as a toast instead; for example, "RESUME"
     * reaches the final else.
     */
    public void loadAuthors(final String couponId, final String action) {
        api.getAuthors(couponId, action, new ApiCallback<AuthorBean> () {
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
                    // These are case-sensitive comparisons on fixed strings, so "pause" falls
                    // through to the error toast.
                    if ("PAUSE".equals(action)) {
                        view.onAuthorPaused(couponId);
                    } else if ("VALID".equals(action)){
                        view.onAuthorValidated(couponId);
                    } else if ("CLOSE".equals(action)) {
                        view.onAuthorClosed(couponId);
                    } else {
                        view.showToastInfo(response.getErrorMessage());
                    }

                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Uses the same mapping as loadAuthors, but progress, toasts and results go to activityView,
     * so it needs the CouponLifeActivityView constructor.
     */
    public void loadAuthorsForActivity(final String couponId, final String action) {
        api.getAuthors(couponId, action, new ApiCallback<AuthorBean> () {
            @Override
            public void onStart(Request request) {
                activityView.showProgress("");
            }

            @Override
            public void onFinish() {
                activityView.hideProgress();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                activityView.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    if ("PAUSE".equals(action)) {
                        activityView.onAuthorPaused(couponId);
                    } else if ("VALID".equals(action)){
                        activityView.onAuthorValidated(couponId);
                    } else if ("CLOSE".equals(action)) {
                        activityView.onAuthorClosed(couponId);
                    } else {
                        activityView.showToastInfo(response.getErrorMessage());
                    }

                } else {
                    activityView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

}
