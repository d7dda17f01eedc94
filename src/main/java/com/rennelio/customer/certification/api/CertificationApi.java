/*
 * Builds form-encoded POST requests for the customer completion endpoints. Every method follows
 * one pattern: collect string parameters into a map, join the server host from the application
 * singleton with a fixed path, tag the request with that same path, and execute it with the
 * caller's ApiCallback. The class holds no state, so one instance can serve any number of calls,
 * and parsing and reporting results are left to the callback.
 */
package com.rennelio.customer.certification.api;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 从server端获取数据
 */
public class CertificationApi {

    /**
     * A null customerNum or shopNum is left out of the form rather than sent, so either one, both
     * or neither may be posted.
     */
    public void getCompletionStatus(String customerNum, String shopNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        if(customerNum!=null) {
            params.put("customerNum", customerNum);
        }
        if(shopNum!=null) {
            params.put("shopNum", shopNum);
        }

        // The tag reuses the path string, so all requests to one endpoint share the same tag.
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()+"/customer/completion/status")
                .tag("/customer/completion/status")
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Unlike getCompletionStatus, customerNum is put into the map even when null;
     * getCompletionInfo below does the same.
     */
    public void getCompletionType(String customerNum,ApiCallback callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("customerNum",customerNum);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()+"/customer/completion/type")
                .tag("/customer/completion/type")
                .params(params)
                .build()
                .execute(callback);
    }

    public void getCompletionInfo(String customerNum,ApiCallback callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("customerNum",customerNum);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()+"/customer/completion/info")
                .tag("/customer/completion/info")
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * certificateCode and customerNum are always put in the map, while the four document fields
     * are added only when non-null and non-empty, so a blank field is left out rather than posted
     * as an empty value.
     */
    public void saveCompletionInfo(String certificateCode, String customerNum, String organizationCode, String taxCertification, String accountOpenLicense,String licenseId, ApiCallback callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("certificateCode",certificateCode);
        params.put("customerNum",customerNum);
        if(isNotEmpty(organizationCode)) {
            params.put("organizationCode", organizationCode);
        }
        if(isNotEmpty(taxCertification)) {
            params.put("taxCertification", taxCertification);
        }
        if(isNotEmpty(accountOpenLicense)) {
            params.put("accountOpenLicense", accountOpenLicense);
        }
        if(isNotEmpty(licenseId)) {
            params.put("licenseId", licenseId);
        }

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()+"/customer/completion/info/storage")
                .tag("/customer/completion/info/storage")
                .params(params)
                .build()
                .execute(callback);

    }

    /**
     * Treats null and the empty string alike; a string of only spaces counts as not empty and is
     * sent.
     */
    private boolean isNotEmpty(String s) {
        return s !=null && !"".equals(s);
    }

    /**
     * Only these three string fields travel in this form; the request carries no image bytes
     * itself.
     */
    public void uploadAttach(String customerNum, String imageType, String imageName, ApiCallback callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("customerNum",customerNum);
        params.put("imageType", imageType);
        params.put("imageName", imageName);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()+"/customer/completion/attach/upload")
                .tag("/customer/completion/attach/upload")
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Same form as uploadAttach plus imageNum, posted to the update path; all four values are put
     * in without any null or empty check.
     */
    public void updateAttach(String customerNum, String imageType, String imageName, String imageNum, ApiCallback callback){

        Map<String, String> params = new HashMap<String, String>();
        params.put("customerNum",customerNum);
        params.put("imageType", imageType);
        params.put("imageName", imageName);
        params.put("imageNum",imageNum);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()+"/customer/completion/attach/update")
                .tag("/customer/completion/attach/update")
                .params(params)
                .build()
                .execute(callback);
    }
}
