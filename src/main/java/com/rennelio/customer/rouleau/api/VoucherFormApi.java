package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * What the marketing APIs share: the voucher server's address, its form POST and its JSON POST.
 */
public abstract class VoucherFormApi {
    final String voucherUrl = "https://voucher.example";

    /**
     * Form POST of the key/value pairs to voucherUrl + path; the path is the tag.
     */
    void post(String path, ApiCallback callback, String... keyValues) {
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

    void postJson(String path, String json, ApiCallback callback) {
        HttpClient.postJson()
                .url(voucherUrl + path)
                .tag(path)
                .content(json)
                .build()
                .execute(callback);
    }
}
