/*
 * Pages two voucher lists, on and off, through VoucherApi, each instance serving the OnVoucherView
 * or OffVoucherView given to its constructor. Both methods show progress before issuing the
 * request and hide it themselves in onError and onSuccess. A missing payload or a missing
 * voucherList reaches the view as null rather than being skipped.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.VoucherApi;
import com.rennelio.customer.rouleau.domain.OffVoucherList;
import com.rennelio.customer.rouleau.domain.OnVoucherList;
import com.rennelio.customer.rouleau.view.OffVoucherView;
import com.rennelio.customer.rouleau.view.OnVoucherView;

public class VoucherPresenter {

	private VoucherApi voucherModel;
	/**
	 * Exactly one of onView and offView is set, by the matching constructor, so call only the
	 * method for that view on this instance.
	 */
	private OnVoucherView onView;
	private OffVoucherView offView;

	public VoucherPresenter(OnVoucherView onView) {
		this.onView = onView;
		voucherModel = new VoucherApi();
	}

	public VoucherPresenter(OffVoucherView offView) {
		this.offView = offView;
		voucherModel = new VoucherApi();
	}

	public void loadOnVouchers(String deliverId, final String pageNum) {
		// Progress is shown before the request, and each callback path hides it exactly once.
		onView.showProgress("");
		voucherModel.getOnVouchers(deliverId,pageNum,
				new ApiCallback<OnVoucherList>() {
					@Override
					public void onError(Request request, Exception e) {
						onView.showToastInfo(e.toString());
						onView.hideProgress();
					}

					@Override
					public void onSuccess(Object response) {
						onView.hideProgress();
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()) {
							OnVoucherList onVoucherList = (OnVoucherList) apiResponse.getData();
							// Both a null payload and a null list reach showVouchers as null, so
							// the view gets a call on every successful response and must handle
							// null.
							if (onVoucherList == null || onVoucherList.voucherList == null) {
								// The page flag is computed the same way in both branches. pageNum
								// "1" gives false, "2" gives true, and a non-numeric pageNum
								// throws NumberFormatException here.
								onView.showVouchers(null, Integer.parseInt(pageNum) != 1);
							} else {
								onView.showVouchers(
										onVoucherList.voucherList,
										Integer.parseInt(pageNum) != 1);
							}
						} else {
							onView.showToastInfo(apiResponse.getErrorMessage());
						}
					}
				});
	}

	/**
	 * Same flow as loadOnVouchers, using offView and getOffVouchers.
	 */
	public void loadOffVouchers(String deliverId, final String pageNum) {
		offView.showProgress("");
		voucherModel.getOffVouchers(deliverId, pageNum,
				new ApiCallback<OffVoucherList>() {
					@Override
					public void onError(Request request, Exception e) {
						offView.showToastInfo(e.toString());
						offView.hideProgress();
					}

					@Override
					public void onSuccess(Object response) {
						offView.hideProgress();
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()) {
							OffVoucherList offVoucherList = (OffVoucherList) apiResponse.getData();
							if (offVoucherList == null || offVoucherList.voucherList == null) {
								offView.showVouchers(null, Integer.parseInt(pageNum) != 1);
							} else {
								offView.showVouchers(
										offVoucherList.voucherList,
										Integer.parseInt(pageNum) != 1);
							}
						} else {
							offView.showToastInfo(apiResponse.getErrorMessage());
						}
					}
				});
	}
}
