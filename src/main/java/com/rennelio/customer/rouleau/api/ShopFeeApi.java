package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 教学视频。
 */
public class ShopFeeApi {
    private final String voucherUrl = "https://voucher.example";

    public void requestVideoLinks(ApiCallback callback) {
        post("/v1/video/links", callback);
    }

    /**
     * planNo: reduce / share / recall.
     */
    public void requestVideoLink(String planNo, ApiCallback callback) {
        post("/v1/video/link", callback, "planNo", planNo);
    }

    public void submitVideoOrder(String videoMark, String nonVideoNo, ApiCallback callback) {
        post("/v1/video/order", callback, "videoMark", videoMark, "nonVideoNo", nonVideoNo);
    }

    public void requestValidVideo(String type, ApiCallback callback) {
        post("/v1/video/valid", callback, "type", type);
    }

    public void checkValidShops(String industry, ApiCallback callback) {
        post("/v1/shop/valid", callback, "industry", industry);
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
