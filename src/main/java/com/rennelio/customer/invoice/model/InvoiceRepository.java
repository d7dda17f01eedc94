/*
 * Sends the merchant's invoice application to the server and fetches its stored detail. Each is
 * one asynchronous request whose outcome reaches the caller's ApiCallback, and each request is
 * tagged with its own path.
 */
package com.rennelio.customer.invoice.model;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.invoice.bean.InvoiceApplyVO;

import java.util.HashMap;

/**
 * The merchant's electronic-invoice application on the server.
 */
public class InvoiceRepository {

    private final String submitPath = "/invoice/apply/submit";
    private final String detailPath = "/invoice/apply/detail";

    /**
     * params must already be the JSON body, because it is posted as is with no wrapping or
     * checking.
     */
    public void submitInvoice(String params, ApiCallback<String> callback) {
        HttpClient.postJson().url(DlbApplication.getInstance().getServerHost() + submitPath)
                .tag(submitPath).content(params).build().execute(callback);
    }

    public void getInvoiceDetail(String project, ApiCallback<InvoiceApplyVO> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("project", project);
        HttpClient.postForm().url(DlbApplication.getInstance().getServerHost() + detailPath)
                .tag(detailPath).params(map).build().execute(callback);
    }
}
