/*
 * Posts the order number, reason and login id to the refund endpoint through ViewCallback with its
 * own progress text. A successful answer shows a confirmation message and then notifies the view.
 */
package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.OrderDetailView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;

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
                .build().execute(new ViewCallback<String>(view, "正在退款") {
                    @Override
                    void onData(String data) {
                        view.showMessage("退款成功");
                        // Runs for any successful answer; the returned string itself is not used.
                        view.onRefundSuccess();
                    }
                });
    }
}
