package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class DepositCardApi {
    private final String voucherUrl = "https://voucher.example";

    public void requestDepositCard(String shopNum, ApiCallback callback) {
        post("/v1/card/deposit/summary", callback, "shopNum", shopNum);
    }

    /**
     * Form POST of the key/value pairs to voucherUrl + path; the path is the tag.
     */
    private void post(String path, ApiCallback callback, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        HttpClient.postForm()
                .url(voucherUrl + path)
                .tag(path)
                .params(params)
                .build()
                .execute(callback);
    }
}
