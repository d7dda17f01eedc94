/*
 * Video link, video order and valid shop requests, each a form post through the inherited post;
 * checkValidShops reaches a shop path rather than a video one.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 教学视频。
 */
public class ShopFeeApi extends VoucherFormApi {
    public void requestVideoLinks(ApiCallback callback) {
        // Sends no fields.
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
        // Shares the industry field with ShopApi.getFee but asks /v1/shop/valid.
        post("/v1/shop/valid", callback, "industry", industry);
    }
}
