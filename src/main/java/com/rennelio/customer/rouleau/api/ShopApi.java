/*
 * Shop opening data and video links, each a form post through the inherited post.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 开店资料：费率、省市、提交；教学视频。
 */
public class ShopApi extends VoucherFormApi {
    public void getFee(String industry, ApiCallback callback) {
        post("/v1/shop/fee", callback, "industry", industry);
    }

    public void getProvinces(ApiCallback callback) {
        // Sends no fields, only the path and callback.
        post("/v1/shop/provinces", callback);
    }

    public void getCities(String province, ApiCallback callback) {
        post("/v1/shop/cities", callback, "province", province);
    }

    public void submitShop(String code, String province, String city, String district, String address,
                           String shopName, String userName, String mobile, String email, ApiCallback callback) {
        // Sends nine fields under their own names; nothing here checks that they are filled.
        post("/v1/shop/submit", callback, "code", code, "province", province, "city", city, "district", district,
                "address", address, "shopName", shopName, "userName", userName, "mobile", mobile, "email", email);
    }

    public void getVideoLinks(ApiCallback callback) {
        // Same fieldless request as ShopFeeApi.requestVideoLinks.
        post("/v1/video/links", callback);
    }
}
