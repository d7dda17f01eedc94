/*
 * Sends the account requests for balance detail, withdrawal and account detail. Each method builds
 * a form POST to DlbApplication's server host plus one of the path fields, uses that path as the
 * request tag, and hands the response to the caller's ApiCallback. Every call sends the device as
 * ANDROID and the app version, and the class keeps no state between calls.
 */
package com.rennelio.customer.home.api;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class AccountApi {
    /**
     * The path fields are public, static and not final, so whatever value they hold when a method
     * runs is the one used for both the URL and the tag.
     */
    public static String balanceDetailPath = "/account/balance/detail";
    public static String withdrawPath = "/account/withdraw";
    public static String accountDetailPath = "/account/detail";

    public void getBalanceDetail(ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("device", "ANDROID");
        params.put("appVersion", AppConstants.versionName);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + balanceDetailPath)
                .tag(balanceDetailPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * The amount string is posted unchanged as the "num" field, so any formatting or checking has
     * to happen before this call.
     */
    public void withdraw(String amount, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("num", amount);
        params.put("device", "ANDROID");
        params.put("appVersion", AppConstants.versionName);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + withdrawPath)
                .tag(withdrawPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * The productId argument goes out as "productType". The needPage flag is "false", and pageNum
     * 1 and pageSize 20 are fixed values sent with every call.
     */
    public void getAccountDetail(String productId, ApiCallback callback) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + accountDetailPath)
                .tag(accountDetailPath)
                .addParam("device", "ANDROID")
                .addParam("appVersion", AppConstants.versionName)
                .addParam("needPage", "false")
                .addParam("pageNum", "1")
                .addParam("pageSize", "20")
                .addParam("productType", productId)
                .build()
                .execute(callback);
    }
}
