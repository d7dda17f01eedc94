/*
 * Submits a payment through HttpRequestDispatcher and passes the response token back through a
 * ResultCallback, tagged with the caller's requestId.
 */
package com.rennelio.customer.application.presenter;

import okhttp3.Request;

import android.content.Context;

import com.rennelio.customer.application.api.HttpRequestDispatcher;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.jsbridge.ResultCallback;

public class PaymentHelper {
    public void submitPayment(final Context context, final ResultCallback callback, final String requestId, String orderType, String orderNo, String payWay, String payAccount) {
        // The dispatcher receives payWay and payAccount first, which is a different order from
        // this method's parameters.
        new HttpRequestDispatcher().dispatch(payWay, payAccount, orderType, orderNo, new ApiCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                // On failure the callback is never invoked; the error text is toasted only when
                // the context is a DlbBaseActivity.
                if (context != null && context instanceof DlbBaseActivity) {
                    ((DlbBaseActivity) context).showToastInfo(e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) {
                ApiResponse response = (ApiResponse) o;
                // Either way the callback gets the context, the requestId and the response token.
                if (response.isSuccess()) {
                    callback.onResult(context, requestId, response.getToken());
                } else {
                    callback.onResult(context, requestId, response.getToken());
                }
            }
        });
    }
}
