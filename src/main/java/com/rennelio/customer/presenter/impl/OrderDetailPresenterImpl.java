package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.OrderDetailView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import okhttp3.Request;

/**
 * Refunds a whole order in the name of the logged-in user.
 */
public class OrderDetailPresenterImpl {
    private final OrderDetailView view;

    public OrderDetailPresenterImpl(OrderDetailView view) {
        this.view = view;
    }

    public void refund(String orderNum, String reason, String loginId) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/order/refund")
                .tag("/order/refund")
                .addParam("orderNum", orderNum)
                .addParam("reason", reason)
                .addParam("loginId", loginId)
                .build().execute(new ApiCallback<String>() {
                    @Override
                    public void onStart(Request request) {
                        view.showProgress("正在退款");
                    }

                    @Override
                    public void onFinish() {
                        view.hideProgress();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ApiResponse response = (ApiResponse) object;
                        if (response.isSuccess()) {
                            view.showMessage("退款成功");
                            view.onRefundSuccess();
                        } else {
                            view.showMessage(response.getErrorMessage());
                        }
                    }
                });
    }
}
