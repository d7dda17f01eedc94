/*
 * Sends the horn binding calls for a shop or customer: binding a horn id, unbinding it, and
 * querying status either by shop number or by customer number. Every method posts a form to the
 * server host plus one of four fixed relative paths held in fields, tags the request with that
 * path and appends device=ANDROID. Results come back only through the caller's ApiCallback, and
 * BindingPresenter drives these calls.
 */
package com.rennelio.customer.mysetting.api;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class HornApi {
    /**
     * The relative paths are joined to the server host at call time, so a host change in
     * DlbApplication applies to the next request.
     */
    private final String relateUrl = "/virtualmahcine/shop/horn/relate";
    private final String unrelateUrl = "/virtualmahcine/shop/horn/unrelate";
    private final String statusUrl = "/virtualmahcine/shop/horn/status";
    private final String customerStatusUrl = "/virtualmahcine/customer/horn/status";

    /**
     * 绑定喇叭
     *
     * @param hornId     喇叭对应的唯一标识
     * @param shopNum    商户编号
     * @param userNum    用户编号
     */
    public void relate(String hornId, String shopNum, String userNum, String systemType, final ApiCallback callback) {
        // All four values go into the map unchanged, nulls included; device is added after the map
        // through addParam.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hornId", hornId);
        paramMap.put("shopNum", shopNum);
        paramMap.put("userNum", userNum);
        paramMap.put("systemType", systemType);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + relateUrl)
                .tag(relateUrl)
                .params(paramMap).addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }

    /**
     * 解绑喇叭
     *
     * @param hornId  喇叭对应的唯一标识
     * @param shopNum 商户编号
     */
    public void unrelate(String hornId, String shopNum, final ApiCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hornId", hornId);
        paramMap.put("shopNum", shopNum);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + unrelateUrl)
                .tag(unrelateUrl).params(paramMap)
                .addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }

    /**
     * 获取喇叭状态
     *
     * @param shopNum 商户编号
     */
    public void getShopStatus(String shopNum, final ApiCallback callback) {

        // Shop status is queried by shopNum alone, while getCustomerStatus below sends customerNum
        // to a separate path; BindingPresenter reads the two responses as different payload types.
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + statusUrl)
                .tag(statusUrl).addParam("shopNum", shopNum)
                .addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }

    /**
     * 获取喇叭状态
     *
     * @param customerNum 用户编号
     */
    public void getCustomerStatus(String customerNum, final ApiCallback callback) {

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + customerStatusUrl)
                .tag(customerStatusUrl).addParam("customerNum", customerNum)
                .addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }

}
