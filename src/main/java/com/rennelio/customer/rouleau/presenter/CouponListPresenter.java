/*
 * Loads coupon pages and member counts through CouponLifeApi for either a CouponCountView or a
 * CouponListView, whichever constructor was used; the other field stays null. loadCoupons and
 * loadMemberCount report only to couponView. loadMemberCountWithFilter checks each view for null
 * and reports to whichever is present. For the coupon list, progress is tied to the callback's
 * onStart and onFinish rather than shown before the request.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.bean.MemberCountVO;
import com.rennelio.customer.rouleau.api.CouponLifeApi;
import com.rennelio.customer.domain.CouponListVO;
import com.rennelio.customer.rouleau.view.CouponCountView;
import com.rennelio.customer.rouleau.view.CouponListView;

public class CouponListPresenter {

	CouponLifeApi couponModel;
	CouponListView couponView;
	CouponCountView countView;

	private final String okCode = "ok";

	public CouponListPresenter(CouponCountView countView) {
		this.countView = countView;
		couponModel = new CouponLifeApi();
	}

	public CouponListPresenter(CouponListView couponView) {
		this.couponView = couponView;
		couponModel = new CouponLifeApi();
	}

	/**
	 * pageNum is final so the callback can compare it after the response arrives.
	 */
	public void loadCoupons(final int pageNum) {
		couponModel.getCoupons(pageNum,
				new ApiCallback<CouponListVO>() {
					@Override
					public void onError(Request request, Exception e) {
						// The toast text is the exception's toString, which includes its class
						// name.
						couponView.showToastInfo(e.toString());
					}

					@Override
					public void onFinish() {
						// No other callback in this method hides progress, so this is the only
						// place it is hidden.
						couponView.hideProgress();
					}

					@Override
					public void onStart(Request request) {
						couponView.showProgress("");
					}

					@Override
					public void onSuccess(Object response) {
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()){
							CouponListVO data = (CouponListVO) apiResponse.getData();
							// The second argument is true for any page other than 1. For example,
							// pageNum 1 gives false and pageNum 3 gives true, so the view can tell
							// the first page from later ones.
							couponView.showCoupons(data.getCouponList(), pageNum!=1);
						} else {
							couponView.showToastInfo(apiResponse.getErrorMessage());
						}
					}
				});
	}

	public void loadMemberCountWithFilter(String deliverId, String filter) {
		couponModel.getMemberCountWithFilter(deliverId, filter, new ApiCallback<MemberCountVO>() {
			@Override
			public void onError(Request request, Exception e) {
				if(countView != null){
					countView.showToastInfo(e.getMessage());
				}
				if(couponView !=null){
					couponView.showToastInfo(e.getMessage());
				}
			}

			@Override
			public void onSuccess(Object response) {
				ApiResponse apiResponse = (ApiResponse) response;
				if(apiResponse.isSuccess()){
					MemberCountVO data = (MemberCountVO) apiResponse.getData();
					// A successful response without data is treated as a count of "0", so the
					// views receive a count instead of null.
					if (data == null){
						data = new MemberCountVO();
						data.setCount("0");

					}
					// The two checks run independently, so only the view set by the constructor is
					// updated.
					if(countView != null) {
						countView.showCount(data.getCount());
					}
					if(couponView !=null){
						couponView.showFilteredMemberCount(data.getCount());
					}
				}else {
					if(countView != null) {
						countView.showToastInfo(apiResponse.getErrorMessage());
					}
					if(couponView !=null){
						couponView.showToastInfo(apiResponse.getErrorMessage());
					}

				}
			}
		});
	}

	public void loadMemberCount(String deliverId) {
		couponModel.getMemberCount(deliverId, new ApiCallback<MemberCountVO>() {
			@Override
			public void onError(Request request, Exception e) {
				couponView.showToastInfo(e.getMessage());
			}

			@Override
			public void onSuccess(Object response) {
                ApiResponse apiResponse = (ApiResponse) response;
                if(apiResponse.isSuccess()){
                    MemberCountVO data = (MemberCountVO) apiResponse.getData();
					if (data == null){
						data = new MemberCountVO();
						data.setCount("0");

					}
                    // Unlike the filtered variant, this result goes only to couponView.
                    couponView.showMemberCount(data.getCount());
                }else {
                    couponView.showToastInfo(apiResponse.getErrorMessage());
                }
			}
		});
	}
}
