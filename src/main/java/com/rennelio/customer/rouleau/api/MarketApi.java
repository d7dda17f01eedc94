/*
 * Shop group marketing requests, each sending its arguments as form fields of the same names
 * through the inherited post.
 */
package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 营销活动（门店组）：列表、详情、门店、文案、再次发起、创建。
 */
public class MarketApi extends VoucherFormApi {
    public void requestMarketDetail(String groupNum, ApiCallback callback) {
        // The detail and message requests send only groupNum.
        post("/v1/market/detail", callback, "groupNum", groupNum);
    }

    public void requestMarketShops(String groupNum, String month, ApiCallback callback) {
        post("/v1/market/shops", callback, "groupNum", groupNum, "month", month);
    }

    public void requestMarketMessage(String groupNum, ApiCallback callback) {
        post("/v1/market/message", callback, "groupNum", groupNum);
    }

    public void requestMarketText(String oldGroupNum, ApiCallback callback) {
        // Keyed by oldGroupNum rather than groupNum.
        post("/v1/market/text", callback, "oldGroupNum", oldGroupNum);
    }

    /**
     * status: VALID / EXPIRED.
     */
    public void requestMarketItems(String loginKey, String status, String pageNum, ApiCallback callback) {
        // loginKey travels as a plain form field, together with the status filter and the page
        // number as text.
        post("/v1/market/list", callback, "loginKey", loginKey, "status", status, "pageNum", pageNum);
    }

    /**
     * shopNums: "a;b;c".
     */
    public void requestCreateShopGroup(String merchantNum, String groupName, String superGroup, String groupBeans,
                                       String filterType, String filterValue, String shopNums, ApiCallback callback) {
        // All seven fields go out as the given strings; nothing here joins or checks them.
        post("/v1/market/group/create", callback, "merchantNum", merchantNum, "groupName", groupName,
                "superGroup", superGroup, "groupBeans", groupBeans, "filterType", filterType,
                "filterValue", filterValue, "shopNums", shopNums);
    }
}
