/*
 * Posts a form request for one customer's shop list and hands the outcome to the caller's
 * ApiCallback.
 */
package com.rennelio.customer.request.impl;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.GroupQueryShopListInfo;

/**
 * The shops of one customer, for the summary query's shop filter.
 */
public class GroupShopListRequest {

    public void requestShopList(String customerNum, ApiCallback<GroupQueryShopListInfo> callback) {
        // The URL is the application's server host plus the path, and the same path is used as the
        // request tag; customerNum is the only form parameter.
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/customer/shop/list")
                .tag("/v1/customer/shop/list")
                .addParam("customerNum", customerNum)
                .build().execute(callback);
    }
}
