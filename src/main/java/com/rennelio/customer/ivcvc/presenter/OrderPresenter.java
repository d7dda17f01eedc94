/*
 * Sends the self-order list and finish requests and reports back to one OrderMainView. Both
 * requests go through the inner Callback. It shows progress while the request runs, toasts a
 * transport error's message or the server's error, and passes the data to onData only on success.
 * After a finish succeeds the view is told to reload, so the fresh list arrives through its own
 * onReload.
 */
package com.rennelio.customer.ivcvc.presenter;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.request.FormRequest;
import com.rennelio.customer.ivcvc.bean.CompletedOrderMainListVO;
import com.rennelio.customer.ivcvc.view.OrderMainView;

import java.util.Map;

import okhttp3.Request;

/**
 * Self-order orders: a page of orders for the request's parameters, and marking orders as taken
 * (by order code, by make-order ids, or by take number), after which the list reloads.
 */
public class OrderPresenter {
    private final OrderMainView view;

    public OrderPresenter(OrderMainView view) {
        this.view = view;
    }

    public void requestOrders(final Map<String, Object> request, final int loadType, final boolean next) {
        FormRequest form = HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/ivcvc/order/list")
                .tag("/ivcvc/order/list");
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            // Every value is sent as a string, so a null value is sent as the text "null".
            form.addParam(entry.getKey(), String.valueOf(entry.getValue()));
        }
        form.build().execute(new Callback<CompletedOrderMainListVO>() {
            @Override
            void onData(CompletedOrderMainListVO data) {
                // A missing page is replaced by an empty one, so the view never receives null.
                // loadType, request and next are passed back unchanged.
                view.onOrdersLoaded(loadType, request, data == null ? new CompletedOrderMainListVO() : data, next);
            }
        });
    }

    public void finishOrders(String idsOrTakeNumber) {
        // The value goes unchanged under the makeOrderIds key, whether it holds ids or a take
        // number.
        finish("makeOrderIds", idsOrTakeNumber);
    }

    public void finishOrder(String code) {
        finish("orderCode", code);
    }

    private void finish(String key, String value) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/ivcvc/order/finish")
                .tag("/ivcvc/order/finish")
                .addParam(key, value)
                .build().execute(new Callback<String>() {
                    @Override
                    void onData(String data) {
                        view.showToastInfo("操作成功");
                        view.onReload();
                    }
                });
    }

    /**
     * Not static, because every callback reads the presenter's view.
     */
    abstract class Callback<T> extends ApiCallback<T> {
        abstract void onData(T data);

        @Override
        public void onStart(Request request) {
            view.showProgress("");
        }

        @Override
        public void onFinish() {
            view.hideProgress();
        }

        @Override
        public void onFailure(Request request, Exception e) {
            view.showToastInfo(e.getMessage());
        }

        @Override
        public void onSuccess(Object object) {
            // This is an unchecked cast, and T is only correct if the type argument given at the
            // execute call is correct.
            ApiResponse<T> response = (ApiResponse<T>) object;
            if (response.isSuccess()) {
                onData(response.getData());
            } else {
                view.showToastInfo(response.getErrorMessage());
            }
        }
    }
}
