/*
 * Fetches the help-center FAQ list and a single FAQ's detail as form POSTs, each sending device
 * ANDROID and the app's version name from AppConstants.
 */
package com.rennelio.customer.mysetting.api;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class FaqApi {
    /**
     * These fields are public and non-final, so they can be reassigned from outside; each request
     * is tagged with the same path it posts to.
     */
    public static String faqListPath = "/faq/indexFaqList";
    public static String faqDetailPath = "/faq/faqDetail";

    //获取帮助中心列表数据
    public void listFaqs(ApiCallback callback) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("device", "ANDROID");
        stringObjectMap.put("appVersion", AppConstants.versionName);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + faqListPath)
                .tag(faqListPath).params(stringObjectMap)
                .build().execute(callback);
    }

    //获取帮助中心详情数据
    public void getFaqDetail(String faqNum, ApiCallback callback) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // faqNum is put into the map as given, so a null value is not replaced here.
        stringObjectMap.put("faqNum", faqNum);
        stringObjectMap.put("device", "ANDROID");
        stringObjectMap.put("appVersion", AppConstants.versionName);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + faqDetailPath)
                .tag(faqDetailPath).params(stringObjectMap)
                .build().execute(callback);
    }

}
