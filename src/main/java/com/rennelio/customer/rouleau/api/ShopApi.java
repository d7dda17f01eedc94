package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 开店资料：费率、省市、提交；教学视频。
 */
public class ShopApi {
    private final String voucherUrl = "https://voucher.example";

    public void getFee(String industry, ApiCallback callback) {
        post("/v1/shop/fee", callback, "industry", industry);
    }

    public void getProvinces(ApiCallback callback) {
        post("/v1/shop/provinces", callback);
    }

    public void getCities(String province, ApiCallback callback) {
        post("/v1/shop/cities", callback, "province", province);
    }

    public void submitShop(String code, String province, String city, String district, String address,
                           String shopName, String userName, String mobile, String email, ApiCallback callback) {
        post("/v1/shop/submit", callback, "code", code, "province", province, "city", city, "district", district,
                "address", address, "shopName", shopName, "userName", userName, "mobile", mobile, "email", email);
    }

    public void getVideoLinks(ApiCallback callback) {
        post("/v1/video/links", callback);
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
