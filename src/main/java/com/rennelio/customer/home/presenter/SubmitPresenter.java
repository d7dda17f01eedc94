/*
 * Submits an authorization code for a device's order through HttpRequestDispatcher and reports the
 * result to TransferView. Nothing is sent when the view is null. Progress is shown before the
 * request and hidden on every outcome, after the success callback or after the error toast.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.application.api.HttpRequestDispatcher;
import com.rennelio.customer.application.view.TransferView;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;

public class SubmitPresenter {
    TransferView view;

    public SubmitPresenter(TransferView view){
        this.view=view;
    }

    public void sendRequest(String deviceId,String  orderId,String authCode,String payNumber){
        if(null!=view) {
            view.showProgress("");
            HttpRequestDispatcher hrd = new HttpRequestDispatcher();
            // The argument order differs from sendRequest's: authCode and payNumber come first,
            // then deviceId and orderId.
            hrd.submitAuth(authCode, payNumber, deviceId, orderId, new ApiCallback<String>() {
                @Override
                public void onError(Request call, Exception e) {
                    view.showToastInfo(e.getMessage());
                    view.hideProgress();
                }

                @Override
                public void onResponse(Object respObj) {
                    ApiResponse rp=(ApiResponse)respObj;
                    if(rp.isSuccess()){
                        // onSubmitSuccess runs before hideProgress, so progress is still showing
                        // while the view reacts.
                        view.onSubmitSuccess();
                        view.hideProgress();
                    }else{
                        view.showToastInfo(rp.getErrorMessage());
                        view.hideProgress();
                    }
                }
            });
        }
    }
}
