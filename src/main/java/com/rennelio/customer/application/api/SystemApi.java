/*
 * Queries system and customer information: both methods POST form fields to the server host plus a
 * fixed path and tag the request with that path.
 */
package com.rennelio.customer.application.api;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.request.FormRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 4.	系统相关
 */
public class SystemApi {

    /**
     * 个性化信息查询
     *
     * @param version  版本号
     * @param callback 回调接口
     */
    public void getSystemInfo(String version, ApiCallback callback) {
        String path = "/system/infos";
        FormRequest request = HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost()+ path)
                .tag(path)
                .addParam("version", version);
        // oemKey is added only when the running package name differs from the default one, so the
        // default package sends just version and device.
        if (!"com.rennelio.customer".equals(DlbApplication.getInstance().getPackageName())) {
            request.addParam("oemKey", "RENNELIO");
        }
        request.addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }

    /**
     * v1/app/customer/info
     * 查询客户基础信息
     */
    public void getCustomerInfo(String customerNum, ApiCallback callback) {
        String path = "/v1/app/customer/info";
        Map<String, String > params = new HashMap<>();
        params.put("customerNum", customerNum);
        params.put("device", "ANDROID");
        // versionName is replaced at startup with the installed package's version; before that it
        // holds the built-in default.
        params.put("appVersion", AppConstants.versionName);
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost()+ path)
                .tag(path)
                .params(params)
                .build()
                .execute(callback);
    }


}
