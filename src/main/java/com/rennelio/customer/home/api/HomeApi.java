/*
 * Sends the home-screen requests: order and shop statistics, activity and top-message lists,
 * virtual machine relations, open and self app lists, and availability checks. Most methods post a
 * form to DlbApplication's server host plus a path constant and use that path as the tag.
 * checkOpen, getAgreementInfo, selfAppAvailable and appAvailable instead fill a path template, put
 * a fixed host in front, and send a GET whose tag and path are both the filled path. Results reach
 * the caller only through the supplied ApiCallback, and the object keeps no state beyond its path
 * constants.
 */
package com.rennelio.customer.home.api;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.converter.JsonConverter;

import java.util.HashMap;
import java.util.Map;

public class HomeApi {
    /**
     * These two paths are appended unchanged to the server host. The fields after the constructor
     * hold the rest of the paths; those with %s are templates that String.format fills before use.
     */
    private final String activityListPath = "/advertise/activity/activityList";
    private final String topMessagePath = "/v1/message/listTop";

    public HomeApi() {

    }

    private final String shopStatisticPath = "/v1/order/shop/statistic";
    private final String orderStatisticPath = "/v1/order/statistic";
    private final String productListPath = "/app/customer/product/list";
    private final String customerRelatePath = "/virtualmahcine/customer/relate";
    private final String shopRelatePath = "/virtualmahcine/shop/relate";
    /**
     * Template with one placeholder: customerNum "C1" becomes "/v1/check/open/C1".
     */
    private final String checkOpenPath = "/v1/check/open/%s";
    private final String openAppListPath = "/open/app/list";
    private final String appCustomerStatusPath = "/open/v1/app/customer/status";
    private final String agreementInfoPath = "/customer/agreement/info/%s";
    /**
     * Template with two placeholders, filled in the order loginId, appNum: "L1" and "A2" give
     * "/app/customer/app/available/L1/A2".
     */
    private final String appAvailablePath = "/app/customer/app/available/%s/%s";
    private final String bankSupportListPath = "/v1/app/pay/bank/support/list";
    private final String selfAppListPath = "/open/selfapp/list";
    private final String selfAppAvailablePath = "/app/customer/selfapp/available/%s/%s";

    /**
     * Formats the customer number into the path, puts a fixed host in front instead of the server
     * host, and parses the GET response with a JsonConverter.
     */
    public void checkOpen(String customerNum, ApiCallback callback) {
        String path = String.format(checkOpenPath, customerNum);
        String voucherUrl = "https://voucher.example";
        String url = voucherUrl + path;
        HttpClient.getRequest()
                .url(url)
                .tag(path)
                .path(path)
                .converter(new JsonConverter())
                .build()
                .execute(callback);
    }

    /**
     * Builds its URL the same way as checkOpen, but against another fixed host and without setting
     * a converter, so the response is read however the GET builder does by default.
     */
    public void getAgreementInfo(String customerNum, ApiCallback callback) {
        String path = String.format(agreementInfoPath, customerNum);
        String customerUrl = "https://customer.example";
        String url = customerUrl + path;
        HttpClient.getRequest()
                .url(url)
                .tag(path)
                .path(path)
                .build()
                .execute(callback);
    }


    /**
     * Posts the virtual machine number and the customer number together with the ANDROID device
     * marker. Unlike the statistics calls, it sends no appVersion.
     */
    public void relateCustomer(String customerNum, String vmNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("virtualMachineNum", vmNum);
        params.put("customerNum", customerNum);
        params.put("device", "ANDROID");
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + customerRelatePath)
                .tag(customerRelatePath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Same as relateCustomer, but only the virtual machine number and the device marker are sent.
     */
    public void relateShop(String vmNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("virtualMachineNum", vmNum);
        params.put("device", "ANDROID");
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + shopRelatePath)
                .tag(shopRelatePath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * The begin and end times are passed through as strings without parsing, so the caller must
     * supply them in the form the server expects. Along with the shop number, the app version and
     * the device marker are added.
     */
    public void shopStatistic(String shopNum, String beginTime, String endTime,
                              ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("endTime", endTime);
        params.put("beginTime", beginTime);
        params.put("shopNum", shopNum);
        params.put("appVersion", AppConstants.versionName);
        params.put("device", "ANDROID");
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + shopStatisticPath)
                .tag(shopStatisticPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Sends only the time range, with no shop number, device or appVersion fields.
     */
    public void orderStatistic(String beginTime, String endTime, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("endTime", endTime);
        params.put("beginTime", beginTime);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + orderStatisticPath)
                .tag(orderStatisticPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * The only filter is the fixed type "SPECIAL".
     */
    public void activityList(ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "SPECIAL");
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + activityListPath)
                .tag(activityListPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Posts with no parameters at all; only the URL and tag are set.
     */
    public void topMessages(ApiCallback callback) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + topMessagePath)
                .tag(topMessagePath)
                .build()
                .execute(callback);
    }


    /**
     * Concatenating with "" turns the page string into the pageNum field unchanged. A null page
     * would be sent as the text "null".
     */
    public void openAppList(String customerNum, String page, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("customerNum", customerNum);
        params.put("pageNum", "" + page);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + openAppListPath)
                .tag(openAppListPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Posts the login id and app number to the server host. This differs from appAvailable, which
     * puts the same two values into a GET path on another host.
     */
    public void appCustomerStatus(String loginId, String appNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("appNum", appNum);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + appCustomerStatusPath)
                .tag(appCustomerStatusPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Same request shape as openAppList, sent to the self-app list path.
     */
    public void selfAppList(String customerNum, String page, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("customerNum", customerNum);
        params.put("pageNum", "" + page);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + selfAppListPath)
                .tag(selfAppListPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Fills the two placeholders in the order loginId, appNum, adds the fixed passport host in
     * front, and parses the GET response as JSON. appAvailable differs only in its template.
     */
    public void selfAppAvailable(String loginId, String appNum, ApiCallback callback) {
        String path = String.format(selfAppAvailablePath, loginId, appNum);
        String passportUrl = "https://passport.example";
        String url = passportUrl + path;
        HttpClient.getRequest()
                .url(url)
                .tag(path)
                .path(path)
                .converter(new JsonConverter())
                .build()
                .execute(callback);
    }

    /**
     * "L1" and "A2" give the path "/app/customer/app/available/L1/A2" on the same fixed host as
     * selfAppAvailable.
     */
    public void appAvailable(String loginId, String appNum, ApiCallback callback) {
        String path = String.format(appAvailablePath, loginId, appNum);
        String passportUrl = "https://passport.example";
        String url = passportUrl + path;
        HttpClient.getRequest()
                .url(url)
                .tag(path)
                .path(path)
                .converter(new JsonConverter())
                .build()
                .execute(callback);
    }

}
