package com.rennelio.customer.rouleau.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 营销活动（门店组）：列表、详情、门店、文案、再次发起、创建。
 */
public class MarketApi {
    private final String voucherUrl = "https://voucher.example";

    public void requestMarketDetail(String groupNum, ApiCallback callback) {
        post("/v1/market/detail", callback, "groupNum", groupNum);
    }

    public void requestMarketShops(String groupNum, String month, ApiCallback callback) {
        post("/v1/market/shops", callback, "groupNum", groupNum, "month", month);
    }

    public void requestMarketMessage(String groupNum, ApiCallback callback) {
        post("/v1/market/message", callback, "groupNum", groupNum);
    }

    public void requestMarketText(String oldGroupNum, ApiCallback callback) {
        post("/v1/market/text", callback, "oldGroupNum", oldGroupNum);
    }

    /**
     * status: VALID / EXPIRED.
     */
    public void requestMarketItems(String loginKey, String status, String pageNum, ApiCallback callback) {
        post("/v1/market/list", callback, "loginKey", loginKey, "status", status, "pageNum", pageNum);
    }

    /**
     * shopNums: "a;b;c".
     */
    public void requestCreateShopGroup(String merchantNum, String groupName, String superGroup, String groupBeans,
                                       String filterType, String filterValue, String shopNums, ApiCallback callback) {
        post("/v1/market/group/create", callback, "merchantNum", merchantNum, "groupName", groupName,
                "superGroup", superGroup, "groupBeans", groupBeans, "filterType", filterType,
                "filterValue", filterValue, "shopNums", shopNums);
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
