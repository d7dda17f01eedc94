/*
 * Requests one page of vouchers for a deliverId, either running or ended, by form-posting
 * deliverId and pageNum through the inherited post helper; the reply goes to the callback.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 进行中 / 已结束的券（各类型合在一起）。
 */
public class VoucherApi extends VoucherFormApi {
    public void getOnVouchers(String deliverId, String pageNum, ApiCallback callback) {
        post("/v1/voucher/on/list", callback, "deliverId", deliverId, "pageNum", pageNum);
    }

    public void getOffVouchers(String deliverId, String pageNum, ApiCallback callback) {
        post("/v1/voucher/off/list", callback, "deliverId", deliverId, "pageNum", pageNum);
    }
}
