/*
 * Recall voucher requests and member counts, each a form post through the inherited post, except
 * submitCoupon, which posts the form object's toJsonString body through postJson.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.CouponFormVO;

/**
 * 召回（RECALL）券：上限、列表、详情、统计、暂停/启用/结束、创建；会员数。
 */
public class CouponLifeApi extends VoucherFormApi {
    public void queryRecallExceedCount(String shopId, ApiCallback callback) {
        post("/v1/voucher/recall/exceedCount", callback, "shopId", shopId);
    }

    public void getRecallInfo(String couponId, ApiCallback callback) {
        post("/v1/voucher/recall/detail", callback, "couponId", couponId);
    }

    /**
     * pauseCoupon, validCoupon and closeCoupon differ only in the fixed action value.
     */
    public void pauseCoupon(String couponId, ApiCallback callback) {
        post("/v1/voucher/manage", callback, "couponId", couponId, "action", "PAUSE");
    }

    public void validCoupon(String couponId, ApiCallback callback) {
        post("/v1/voucher/manage", callback, "couponId", couponId, "action", "VALID");
    }

    public void closeCoupon(String couponId, ApiCallback callback) {
        post("/v1/voucher/manage", callback, "couponId", couponId, "action", "CLOSE");
    }

    public void getCoupons(int pageNum, ApiCallback callback) {
        // The int page is sent as text: page 2 goes out as "2".
        post("/v1/voucher/recall/list", callback, "pageNum", String.valueOf(pageNum));
    }

    public void getMemberCount(String deliverId, ApiCallback callback) {
        post("/v1/member/count", callback, "deliverId", deliverId);
    }

    public void getMemberCountWithFilter(String deliverId, String filter, ApiCallback callback) {
        // Adds the filter field to the request that getMemberCount sends.
        post("/v1/member/count", callback, "deliverId", deliverId, "filter", filter);
    }

    public void requestRecallDetail(String recallNo, ApiCallback callback) {
        // Same path as getRecallInfo, keyed by recallNo instead of couponId.
        post("/v1/voucher/recall/detail", callback, "recallNo", recallNo);
    }

    /**
     * today: only what happened today, else the totals.
     */
    public void requestRecallStatistic(String recallNo, boolean today, ApiCallback callback) {
        // The flag goes out as "true" or "false".
        post("/v1/voucher/recall/statistic", callback, "recallNo", recallNo, "today", String.valueOf(today));
    }

    public void requestRecallSendUseTrend(String recallNo, ApiCallback callback) {
        // Sends only recallNo to /v1/voucher/trend, where CouponApi.requestSendUseTrend sends
        // planNum and couponType.
        post("/v1/voucher/trend", callback, "recallNo", recallNo);
    }

    public void submitCoupon(CouponFormVO coupon, ApiCallback callback) {
        // The coupon must be non-null, since its JSON is built before posting.
        postJson("/v1/voucher/recall/create", coupon.toJsonString(), callback);
    }
}
