/*
 * Fetches paged reduce and share coupon activity lists through CouponApi for either a
 * ReduceCouponView or a ShareCouponView, one per instance depending on the constructor. Both load
 * methods follow the same shape. Progress is shown in onStart and hidden in onFinish, and errors
 * become a toast of the exception message or the server's error message. On success the view gets
 * the activity list plus a flag that says whether this is a later page.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.domain.DlbReduceCoupon;
import com.rennelio.customer.rouleau.domain.DlbShareCoupon;
import com.rennelio.customer.rouleau.view.ReduceCouponView;
import com.rennelio.customer.rouleau.view.ShareCouponView;

public class CouponPresenter {

	/**
	 * Each constructor creates its own instance, so presenters do not share it.
	 */
	CouponApi couponModel;
	ReduceCouponView reduceView;
	ShareCouponView shareView;

	public CouponPresenter(ReduceCouponView reduceView) {
		this.reduceView = reduceView;
		couponModel = new CouponApi();
	}

	public CouponPresenter(ShareCouponView shareView) {
		this.shareView = shareView;
		couponModel = new CouponApi();
	}

	/**
	 * pageNum is sent to the API as a string and must also parse as an int, because parseInt runs
	 * on it inside onSuccess and would throw there otherwise.
	 */
	public void loadReduceCoupons(String deliverId, final String pageNum) {
		couponModel.getReduceCoupons(deliverId, pageNum,
				new ApiCallback<DlbReduceCoupon>() {
					@Override
					public void onError(Request request, Exception e) {
						reduceView.showToastInfo(e.getMessage());
					}

					@Override
					public void onFinish() {
						reduceView.hideProgress();
					}

					@Override
					public void onStart(Request request) {
						reduceView.showProgress("");
					}

					@Override
					public void onSuccess(Object response) {
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()) {
							DlbReduceCoupon reduceCoupon = (DlbReduceCoupon) apiResponse.getData();
							// The flag is false only when pageNum parses to 1, so "01" also counts
							// as the first page.
							reduceView.showCoupons(
									reduceCoupon.getActivityList(),
									Integer.parseInt(pageNum) != 1);
						} else {
							reduceView.showToastInfo(apiResponse
									.getErrorMessage());
						}
					}
				});
	}

	/**
	 * Same flow as loadReduceCoupons, but it reports to shareView, which is null unless this
	 * instance was built with a ShareCouponView.
	 */
	public void loadShareCoupons(String deliverId, final String pageNum) {
		couponModel.getShareCoupons(deliverId, pageNum,
				new ApiCallback<DlbShareCoupon>() {
					@Override
					public void onError(Request request, Exception e) {
						shareView.showToastInfo(e.getMessage());
					}

					@Override
					public void onFinish() {
						shareView.hideProgress();
					}

					@Override
					public void onStart(Request request) {
						shareView.showProgress("");
					}

					@Override
					public void onSuccess(Object response) {
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()) {
							DlbShareCoupon shareCoupon = (DlbShareCoupon) apiResponse.getData();
							shareView.showCoupons(shareCoupon.getActivityList(),
									Integer.parseInt(pageNum) != 1);
						} else {
							shareView.showToastInfo(apiResponse
									.getErrorMessage());
						}
					}
				});
	}
}
