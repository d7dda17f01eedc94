/*
 * Loads card and order phone data through PhoneApi for one PhoneView, showing progress at onStart
 * and hiding it at onFinish. Both methods hand the payload, null included, straight to
 * view.showPhone with a flag computed from type. The view therefore receives either a CardPhoneVO
 * or an OrderPhoneVO under the same method name.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.bean.CardPhoneVO;
import com.rennelio.customer.home.bean.OrderPhoneVO;
import com.rennelio.customer.rouleau.api.PhoneApi;
import com.rennelio.customer.rouleau.view.PhoneView;

public class PhonePresenter {

	PhoneApi phoneModel;
	PhoneView view;
	public PhonePresenter(PhoneView view) {
		this.view = view;
		phoneModel = new PhoneApi();
	}

	/**
	 * type is final because onSuccess reads it. Only the exact string "1" makes the flag true;
	 * "01", null or any other value gives false.
	 */
	public void loadCardPhone(String deliverId, String startTime, String endTime,
							  final String type) {
		phoneModel.getCardPhone(deliverId, startTime, endTime, type, new ApiCallback<CardPhoneVO>() {
			@Override
			public void onStart(Request request) {
				view.showProgress("");
			}

			@Override
			public void onFinish() {
				view.hideProgress();
			}

			@Override
			public void onError(Request request, Exception e) {
				// The toast is the exception's toString, which includes its class name.
				view.showToastInfo(e.toString());
			}

			@Override
			public void onSuccess(Object response) {
				ApiResponse apiResponse = (ApiResponse) response;
				if (apiResponse.isSuccess()){
					CardPhoneVO data = (CardPhoneVO) apiResponse.getData();
					// Data is not null-checked, so whatever getData returns reaches the view.
					view.showPhone(data, "1".equals(type));
				}else{
					view.showToastInfo(apiResponse.getErrorMessage());
				}

			}
		});

	}

	/**
	 * Mirrors loadCardPhone and differs only in the API call and the result type.
	 */
	public void loadOrderPhone(String deliverId, String startTime, String endTime,
							   final String type) {
		phoneModel.getOrderPhone(deliverId, startTime, endTime, type, new ApiCallback<OrderPhoneVO>() {
			@Override
			public void onStart(Request request) {
				view.showProgress("");

			}

			@Override
			public void onFinish() {
				view.hideProgress();
			}

			@Override
			public void onError(Request request, Exception e) {
				view.showToastInfo(e.toString());
			}

			@Override
			public void onSuccess(Object response) {
				ApiResponse apiResponse = (ApiResponse) response;
				if (apiResponse.isSuccess()){
					OrderPhoneVO data = (OrderPhoneVO) apiResponse.getData();
					view.showPhone(data, "1".equals(type));
				}else{
					view.showToastInfo(apiResponse.getErrorMessage());
				}

			}
		});

	}
}
