package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员手机号：办卡的会员 / 下单的会员，一段时间内；type 是页码。
 */
public class PhoneApi {
    private final String voucherUrl = "https://voucher.example";

    public void getCardPhone(String deliverId, String startTime, String endTime, String type, ApiCallback callback) {
        post("/v1/phone/card", callback, "deliverId", deliverId, "startTime", startTime, "endTime", endTime, "pageNum", type);
    }

    public void getOrderPhone(String deliverId, String startTime, String endTime, String type, ApiCallback callback) {
        post("/v1/phone/order", callback, "deliverId", deliverId, "startTime", startTime, "endTime", endTime, "pageNum", type);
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
