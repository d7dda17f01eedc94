package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.CouponFormVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 召回（RECALL）券：上限、列表、详情、统计、暂停/启用/结束、创建；会员数。
 */
public class CouponLifeApi {
    private final String voucherUrl = "https://voucher.example";

    public void queryRecallExceedCount(String shopId, ApiCallback callback) {
        post("/v1/voucher/recall/exceedCount", callback, "shopId", shopId);
    }

    public void getRecallInfo(String couponId, ApiCallback callback) {
        post("/v1/voucher/recall/detail", callback, "couponId", couponId);
    }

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
        post("/v1/voucher/recall/list", callback, "pageNum", String.valueOf(pageNum));
    }

    public void getMemberCount(String deliverId, ApiCallback callback) {
        post("/v1/member/count", callback, "deliverId", deliverId);
    }

    public void getMemberCountWithFilter(String deliverId, String filter, ApiCallback callback) {
        post("/v1/member/count", callback, "deliverId", deliverId, "filter", filter);
    }

    public void requestRecallDetail(String recallNo, ApiCallback callback) {
        post("/v1/voucher/recall/detail", callback, "recallNo", recallNo);
    }

    /**
     * today: only what happened today, else the totals.
     */
    public void requestRecallStatistic(String recallNo, boolean today, ApiCallback callback) {
        post("/v1/voucher/recall/statistic", callback, "recallNo", recallNo, "today", String.valueOf(today));
    }

    public void requestRecallSendUseTrend(String recallNo, ApiCallback callback) {
        post("/v1/voucher/trend", callback, "recallNo", recallNo);
    }

    public void submitCoupon(CouponFormVO coupon, ApiCallback callback) {
        HttpClient.postJson()
                .url(voucherUrl + "/v1/voucher/recall/create")
                .tag("/v1/voucher/recall/create")
                .content(coupon.toJsonString())
                .build()
                .execute(callback);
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
