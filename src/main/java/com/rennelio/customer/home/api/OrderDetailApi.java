/*
 * Fetches the detail of a single order by posting its order number and the ANDROID device marker
 * to the server host. The response goes back through the caller's callback.
 */
package com.rennelio.customer.home.api;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailApi {

    /**
     * The endpoint string appears twice, once in the URL and once as the tag, so changing one
     * without the other breaks the pairing.
     */
    public void getOrderDetail(String orderNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("device", "ANDROID");
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()  + "/order/app/detail")
                .tag("/order/app/detail")
                .params(params)
                .build()
                .execute(callback);
    }
}
