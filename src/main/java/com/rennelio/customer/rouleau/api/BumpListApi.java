package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 次卡（bump card）卡种：activityId 是上架状态，type 是页码。
 */
public class BumpListApi {
    private final String voucherUrl = "https://voucher.example";

    public void getBumpCardKinds(String promotionId, String activityId, String type, ApiCallback callback) {
        post("/v1/card/bump/list", callback, "promotionId", promotionId, "activityId", activityId, "type", type);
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
