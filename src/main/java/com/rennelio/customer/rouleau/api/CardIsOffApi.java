/*
 * Each method sends its arguments as key/value form fields to one card endpoint through the
 * inherited post, with the callback getting the reply; several methods share an endpoint.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 储值卡：开通、今日会员、卡种（上架/下架）、售卡、交易、汇总。
 */
public class CardIsOffApi extends VoucherFormApi {
    public void queryCardOpen(String customerNo, ApiCallback callback) {
        post("/v1/card/open", callback, "customerNo", customerNo);
    }

    /**
     * getCurrentDayCount and getCurrentDayStats send the same request to the same path.
     */
    public void getCurrentDayCount(String customerNum, ApiCallback callback) {
        post("/v1/card/currentDay/count", callback, "customerNum", customerNum);
    }

    public void getCurrentDayStats(String customerNum, ApiCallback callback) {
        post("/v1/card/currentDay/count", callback, "customerNum", customerNum);
    }

    public void getCardIsOff(String isOff, ApiCallback callback) {
        // Only the exact string "true" asks for DOWN; anything else, null included, asks for UP,
        // since equals on the literal accepts null.
        post("/v1/card/kind/list", callback, "shelfType", "true".equals(isOff) ? "DOWN" : "UP");
    }

    /**
     * shelfType: UP (on sale) or DOWN.
     */
    public void getCardKinds(String deliverId, String shelfType, ApiCallback callback) {
        // Same path as getCardIsOff, but also sends deliverId and takes the shelf type as given.
        post("/v1/card/kind/list", callback, "deliverId", deliverId, "shelfType", shelfType);
    }

    public void shelve(String cardKindId, String status, String shelfStatus, ApiCallback callback) {
        // Sends both the kind's status and the target shelfStatus.
        post("/v1/card/kind/shelve", callback, "cardKindId", cardKindId, "status", status, "shelfStatus", shelfStatus);
    }

    public void getCardNames(String deliverId, ApiCallback callback) {
        post("/v1/card/kind/names", callback, "deliverId", deliverId);
    }

    public void getCardSellDetail(String deliverId, String startDate, String endDate, String cardId,
                                  String cardKindId, String shopId, ApiCallback callback) {
        // All six filters are sent under their own names.
        post("/v1/card/sell/detail", callback, "deliverId", deliverId, "startDate", startDate, "endDate", endDate,
                "cardId", cardId, "cardKindId", cardKindId, "shopId", shopId);
    }

    /**
     * dateRange: "yyyy-MM-dd~yyyy-MM-dd".
     */
    public void requestDeals(String dateRange, String currentPage, ApiCallback callback) {
        post("/v1/card/deal/list", callback, "dateRange", dateRange, "currentPage", currentPage);
    }

    public void requestDepositCardSummary(String shopNum, ApiCallback callback) {
        // Same path and field as DepositCardApi.requestDepositCard.
        post("/v1/card/deposit/summary", callback, "shopNum", shopNum);
    }
}
