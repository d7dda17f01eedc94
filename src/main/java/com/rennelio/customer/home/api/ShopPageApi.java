/*
 * Requests one page of the shop list from DlbApplication's server host as a form POST and returns
 * the result through the caller's ApiCallback.
 */
package com.rennelio.customer.home.api;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

public class ShopPageApi {

    /**
     * Unlike AccountApi.getAccountDetail, this sets needPage to "true". The int page number and
     * size are turned into strings with String.valueOf, so page 2 of size 20 sends "2" and "20".
     */
    public void queryShopPage(String shopNum, int pageNumber, int pageSize,
                              ApiCallback callback) {
        String path = "/shop/list";
        String url = DlbApplication.getInstance().getServerHost() + path;
        HttpClient.postForm()
                .url(url)
                .tag(path)
                .addParam("device", "ANDROID")
                .addParam("appVersion", AppConstants.versionName)
                .addParam("needPage", "true")
                .addParam("pageNum", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("shopNum", shopNum)
                .build()
                .execute(callback);
    }
}
