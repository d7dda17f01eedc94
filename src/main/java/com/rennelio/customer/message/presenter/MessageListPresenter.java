/*
 * Fetches one page of system messages and always answers the view through showMessageList, whether
 * the request worked or not. loadMore is true for every page other than "1".
 */
package com.rennelio.customer.message.presenter;

import okhttp3.Request;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.MessageInfo;
import com.rennelio.customer.message.callback.MessageListCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * System messages, a page at a time. A failed page is delivered as a null list.
 */
public class MessageListPresenter {
    private static final String messageListPath = "/v1/message/list";

    MessageListCallback view;

    public MessageListPresenter(MessageListCallback view) {
        this.view = view;
    }

    public void loadMessages(final String page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", page);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + messageListPath)
                .tag(messageListPath)
                .params(params)
                .build()
                .execute(new ApiCallback<MessageInfo>() {
                    @Override
                    public void onFailure(Request request, Exception ex) {
                        // A transport failure gets a fixed toast and then a null list.
                        view.showToastInfo("网络异常");
                        view.showMessageList(null, !"1".equals(page));
                    }

                    @Override
                    public void onSuccess(Object responseEntity) {
                        ApiResponse response = (ApiResponse) responseEntity;
                        MessageInfo info = (MessageInfo) response.getData();
                        // A server error shows its message as a toast and then also delivers null
                        // below. A success with no data delivers null without a toast.
                        if (!response.isSuccess()) {
                            view.showToastInfo(response.getErrorMessage());
                        }
                        view.showMessageList(response.isSuccess() && info != null ? info.messageInfoList : null, !"1".equals(page));
                    }
                });
    }
}
