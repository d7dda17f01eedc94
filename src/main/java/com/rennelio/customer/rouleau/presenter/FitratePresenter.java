/*
 * Asks VirtualMachineShopApi.queryShopList for a shop's FitrateNumVO and passes it to a
 * FitrateView. Network errors and server-side failures both end in a toast.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.VirtualMachineShopApi;
import com.rennelio.customer.home.bean.FitrateNumVO;
import com.rennelio.customer.rouleau.view.FitrateView;

public class FitratePresenter {
	private final VirtualMachineShopApi fitrateModel;
	private FitrateView view;

	public FitratePresenter(FitrateView view) {
		this.view = view;
		fitrateModel = new VirtualMachineShopApi();
	}
	public void loadFitrate(String shopId) {
		fitrateModel.queryShopList(shopId, new ApiCallback<FitrateNumVO>() {
			@Override
			public void onError(Request request, Exception e) {
				// Shows a fixed message rather than the exception text.
				view.showToastInfo("网络连接失败");
			}

			@Override
			public void onSuccess(Object response) {
				ApiResponse apiResponse = (ApiResponse) response;
				if(apiResponse.isSuccess()){
					FitrateNumVO fitrateNumVO = (FitrateNumVO) apiResponse.getData();
					// Null data is dropped silently: no toast and no showFitrate call.
					if(fitrateNumVO!=null){
						view.showFitrate(fitrateNumVO);
					}
				}else {
					view.showToastInfo(apiResponse.getErrorMessage());
				}
			}
		});

	}
}
