/*
 * Asks for the message summary and passes it to the view only when the response is successful and
 * has data. Failures and empty answers leave the view untouched and show no toast.
 */
package com.rennelio.customer.message.presenter;

import okhttp3.Request;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.message.bean.MessageVO;
import com.rennelio.customer.message.callback.MessageCallback;

/**
 * The newest message as one line for the home screen.
 */
public class SummaryPresenter {
    private static final String summaryPath = "/v1/message/summary";

    MessageCallback view;

    public SummaryPresenter(MessageCallback view) {
        this.view = view;
    }

    public void loadActivitySummary() {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + summaryPath)
                .tag(summaryPath)
                .build()
                .execute(new ApiCallback<MessageVO>() {
                    @Override
                    public void onFailure(Request request, Exception ex) {
                    }

                    @Override
                    public void onSuccess(Object responseEntity) {
                        ApiResponse response = (ApiResponse) responseEntity;
                        if (response.isSuccess() && response.getData() != null) {
                            // This cast assumes the client parsed the data as MessageVO, the type
                            // argument given to execute.
                            view.showMessage((MessageVO) response.getData());
                        }
                    }
                });
    }
}
