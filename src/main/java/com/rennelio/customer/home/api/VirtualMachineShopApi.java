/*
 * Requests the list of shops for a virtual machine as a form POST to DlbApplication's server host,
 * with the path as the tag.
 */
package com.rennelio.customer.home.api;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class VirtualMachineShopApi {
    private String shopListPath = "/virtualmahcine/shop/list";
    private String customerListPath = "/virtualmahcine/customer/list";

    /**
     * The vmNum argument is sent in the "shopNum" field, with no device or appVersion fields.
     */
    public void queryShopList(String vmNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shopNum", vmNum);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + shopListPath)
                .tag(shopListPath)
                .params(params)
                .build()
                .execute(callback);
    }
}
