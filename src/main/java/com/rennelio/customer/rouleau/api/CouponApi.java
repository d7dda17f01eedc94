/*
 * Form requests through the inherited post cover limits, lists, details, state changes and
 * statistics for reduce and share vouchers. The two create calls instead send the value object's
 * toJsonString body through postJson. Each reduce method has a share twin that differs only in
 * path.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.ReduceCouponVO;
import com.rennelio.customer.domain.ShareCouponVO;

/**
 * 立减（REDUCE）与分享（SHARE）活动：上限、列表、详情、统计、暂停/启用/结束、创建。
 */
public class CouponApi extends VoucherFormApi {
    public void queryReduceExceedCount(String shopId, ApiCallback callback) {
        post("/v1/voucher/reduce/exceedCount", callback, "shopId", shopId);
    }

    public void queryShareExceedCount(String shopId, ApiCallback callback) {
        post("/v1/voucher/share/exceedCount", callback, "shopId", shopId);
    }

    /**
     * pageNum is passed as text, so the caller formats the page number.
     */
    public void getReduceCoupons(String deliverId, String pageNum, ApiCallback callback) {
        post("/v1/voucher/reduce/list", callback, "deliverId", deliverId, "pageNum", pageNum);
    }

    public void getShareCoupons(String deliverId, String pageNum, ApiCallback callback) {
        post("/v1/voucher/share/list", callback, "deliverId", deliverId, "pageNum", pageNum);
    }

    public void getReduceActivity(String couponId, ApiCallback callback) {
        post("/v1/voucher/reduce/detail", callback, "couponId", couponId);
    }

    public void getShareActivity(String couponId, ApiCallback callback) {
        post("/v1/voucher/share/detail", callback, "couponId", couponId);
    }

    /**
     * Same path and couponId field as CouponLifeApi.getRecallInfo.
     */
    public void getCouponLifeRecall(String couponId, ApiCallback callback) {
        post("/v1/voucher/recall/detail", callback, "couponId", couponId);
    }

    /**
     * action: PAUSE / VALID / CLOSE.
     */
    public void getAuthors(String couponId, String action, ApiCallback callback) {
        // Sends the given action to /v1/voucher/manage; CouponLifeApi's pause, valid and close
        // send the same request with the action fixed.
        post("/v1/voucher/manage", callback, "couponId", couponId, "action", action);
    }

    /**
     * The second argument is the coupon type (REDUCE / SHARE).
     */
    public void requestStatistic(String planNum, String couponType, ApiCallback callback) {
        post("/v1/voucher/statistic", callback, "planNum", planNum, "couponType", couponType);
    }

    /**
     * Same fields as requestStatistic, sent to /v1/voucher/trend instead.
     */
    public void requestSendUseTrend(String planNum, String couponType, ApiCallback callback) {
        post("/v1/voucher/trend", callback, "planNum", planNum, "couponType", couponType);
    }

    public void createReduceCoupon(ReduceCouponVO coupon, ApiCallback callback) {
        // The coupon must be non-null, since toJsonString is called on it before the request.
        postJson("/v1/voucher/reduce/create", coupon.toJsonString(), callback);
    }

    public void createShareCoupon(ShareCouponVO coupon, ApiCallback callback) {
        postJson("/v1/voucher/share/create", coupon.toJsonString(), callback);
    }
}
