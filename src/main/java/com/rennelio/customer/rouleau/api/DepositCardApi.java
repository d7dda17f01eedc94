/*
 * Requests the deposit card summary for a shop number; CardIsOffApi.requestDepositCardSummary
 * sends the same request.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

public class DepositCardApi extends VoucherFormApi {
    public void requestDepositCard(String shopNum, ApiCallback callback) {
        post("/v1/card/deposit/summary", callback, "shopNum", shopNum);
    }
}
