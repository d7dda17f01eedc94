/*
 * Fetches one order's details through OrderDetailApi and asks OrderInfoView to open them, with
 * progress and toasts around the request. The no-argument constructor leaves view null, so every
 * callback checks the view first; the request still runs and its result is then dropped.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.OrderDetailApi;
import com.rennelio.customer.home.bean.OrderInfo;
import com.rennelio.customer.home.view.OrderInfoView;

public class OrderInfoPresenter {
    OrderInfoView view;
    OrderDetailApi api;
    public OrderInfoPresenter(OrderInfoView view) {
        this.view = view;
        this.api= new OrderDetailApi();
    }
    /**
     * Leaves view null; loadOrderInfo still sends the request but nothing is shown.
     */
    public OrderInfoPresenter() {
        this.api= new OrderDetailApi();
    }
    public void loadOrderInfo(String orderId) {
        api.getOrderDetail(orderId, new ApiCallback<OrderInfo>() {
            @Override
            public void onStart(Request call) {
                if(null!=view){
                    // Progress here shows a fixed querying message instead of an empty one.
                    view.showProgress("正在查询...");
                }
            }

            @Override
            public void onFinish() {
                if(null!=view){
                    view.hideProgress();
                }
            }

            @Override
            public void onError(Request call, Exception e) {
                if(null!=view) {
                    view.showToastInfo(e.getMessage());
                }
            }

            @Override
            public void onResponse(Object respObj) {
                ApiResponse rp= (ApiResponse) respObj;
                if(rp.isSuccess()){
                    // The data is not null-checked, so openOrderDetail may receive null from a
                    // successful response without data.
                    OrderInfo orderInfo= (OrderInfo) rp.getData();
                    if(null!=view) {
                        view.openOrderDetail(orderInfo);
                    }
                }else{
                    if(null!=view) {
                        view.showToastInfo(rp.getErrorMessage());
                    }
                }
            }
        });
    }
}
