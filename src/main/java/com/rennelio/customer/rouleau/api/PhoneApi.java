/*
 * Both methods post the same four fields, sending the type argument under the key pageNum; only
 * the path differs, /v1/phone/card or /v1/phone/order.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 会员手机号：办卡的会员 / 下单的会员，一段时间内；type 是页码。
 */
public class PhoneApi extends VoucherFormApi {
    public void getCardPhone(String deliverId, String startTime, String endTime, String type, ApiCallback callback) {
        post("/v1/phone/card", callback, "deliverId", deliverId, "startTime", startTime, "endTime", endTime, "pageNum", type);
    }

    public void getOrderPhone(String deliverId, String startTime, String endTime, String type, ApiCallback callback) {
        post("/v1/phone/order", callback, "deliverId", deliverId, "startTime", startTime, "endTime", endTime, "pageNum", type);
    }
}
