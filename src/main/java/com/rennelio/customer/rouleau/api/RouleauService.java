/*
 * Merchant info and settlement queries; unlike the other API classes, it does not extend
 * VoucherFormApi and builds each request itself through its private post.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户信息与结算。
 */
public class RouleauService {

    public void getCustomer(String customerNo, ApiCallback callback) {
        post("/v1/app/customer/info", callback, "customerNo", customerNo);
    }

    /**
     * The callers pass the product type ("POS" or "") and the page.
     */
    public void getIncome(String productType, String pageNum, ApiCallback callback) {
        post("/v1/settle/list", callback, "productType", productType, "pageNum", pageNum);
    }

    public void getYesterdayIncome(String merchantId, String pageNum, ApiCallback callback) {
        post("/v1/settle/yesterday", callback, "merchantId", merchantId, "pageNum", pageNum);
    }

    public void queryGroup(String startDate, String endDate, String groupNo, String status, ApiCallback callback) {
        post("/v1/settle/group", callback, "startDate", startDate, "endDate", endDate, "groupNo", groupNo, "status", status);
    }

    /**
     * Form POST of the key/value pairs to DlbApplication.getInstance().getServerHost() + path; the path is the tag.
     */
    private void post(String path, ApiCallback callback, String... keyValues) {
        // A new map per request; a repeated key keeps its later value.
        Map<String, String> params = new HashMap<>();
        // Reads pairs only while a value follows its key, so an odd trailing key is dropped: five
        // strings give two pairs, and the fifth is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + path)
                .tag(path)
                .params(params)
                .build()
                .execute(callback);
    }
}
