/*
 * Asks /v1/card/bump/list for card kinds, sending promotionId, activityId and type as form fields
 * through the inherited post.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 次卡（bump card）卡种：activityId 是上架状态，type 是页码。
 */
public class BumpListApi extends VoucherFormApi {
    public void getBumpCardKinds(String promotionId, String activityId, String type, ApiCallback callback) {
        post("/v1/card/bump/list", callback, "promotionId", promotionId, "activityId", activityId, "type", type);
    }
}
