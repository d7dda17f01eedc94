/*
 * Sends the agreement-creation request: both numbers go as form parameters in a POST to the server
 * host plus a fixed path, and the callback receives the result.
 */
package com.rennelio.customer.application.api;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 3.	协议号接口
 */
public class AgreementApi {
    /**
     * 协议创建接口
     */
    private final String agreementPath = "/customer/agreement/create";

    /**
     * 协议创建
     *
     * @param bankChannelGroupNum 银行通道组号
     * @param customerNum         即机主编号
     */
    public void createAgreement(String bankChannelGroupNum, String customerNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bankChannelGroupNum", bankChannelGroupNum);
        params.put("customerNum", customerNum);
        // The relative path, not the full URL, is used as the request tag.
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + agreementPath)
                .tag(agreementPath)
                .params(params)
                .build()
                .execute(callback);
    }
}
