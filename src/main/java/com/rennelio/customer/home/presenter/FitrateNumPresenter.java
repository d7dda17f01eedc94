/*
 * Fetches a value for a shop through VirtualMachineShopApi and hands it to FitrateNumView,
 * toasting the server's message when the request is rejected.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.VirtualMachineShopApi;
import com.rennelio.customer.home.bean.FitrateNumVO;
import com.rennelio.customer.home.view.FitrateNumView;

public class FitrateNumPresenter {
    FitrateNumView view;

    private final VirtualMachineShopApi api;

    public FitrateNumPresenter(FitrateNumView view) {
        this.view = view;
        api = new VirtualMachineShopApi();
    }

    public void loadFitrateNum(String shopId){
        // No onStart or onFinish is overridden here, so this request shows and hides no progress
        // indicator.
        api.queryShopList(shopId, new ApiCallback<FitrateNumVO>() {


            @Override
            public void onError(Request call, Exception e) {
                // Every transport failure shows the same fixed network-failure text instead of the
                // exception message.
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onResponse(Object respObj) {
                ApiResponse rp = (ApiResponse) respObj;
                if(rp.isSuccess()) {
                    FitrateNumVO fitrateNumVO = (FitrateNumVO) rp.getData();
                    // Data is passed on without a null check, so the view may receive null.
                    view.showMachines(fitrateNumVO);
                }else{
                    view.showToastInfo(rp.getErrorMessage());
                }
            }
        });
    }
}
