/*
 * Requests the pay-success template list from the server. fetchTemplates decrypts the stored
 * password with CryptoUtils and hands it to postTemplateList. postTemplateList sends loginId,
 * password, commercialNum and ownerNum as a form POST to the server host plus the list path.
 */
package com.rennelio.customer.paymentpush;

import okhttp3.Request;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.bean.TemplateInfo;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.utils.CryptoUtils;

import java.util.HashMap;

public class PaySuccessTemplateFetcher {

    /**
     * Appended to getServerHost for the URL and reused as the request tag.
     */
    private final String templateListPath = "/passport/pay/success/template/list";

    public void fetchTemplates(String loginId, String password, String commercialNum, String ownerNum) {
        // The password arrives encrypted, and the form carries the decrypted value.
        String passwordPlain = CryptoUtils.decrypt(password);
        postTemplateList(loginId, passwordPlain, commercialNum, ownerNum, new ApiCallback<TemplateInfo>() {
            @Override
            public void onResponse(Object obj) {
                ApiResponse<TemplateInfo> response = (ApiResponse<TemplateInfo>) obj;
                if (response.isSuccess()) {

                }
            }

            @Override
            public void onFailure(Request request, Exception ex) {
            }
        });
    }

    private void postTemplateList(String loginId, String password, String commercialNum, String ownerNum,
                                  ApiCallback<TemplateInfo> callback) {
        HashMap map = new HashMap<>();
        map.put("loginId", loginId);
        map.put("password", password);
        map.put("commercialNum", commercialNum);
        map.put("ownerNum", ownerNum);
        HttpClient.postForm().url(DlbApplication.getInstance().getServerHost() + templateListPath).
                tag(templateListPath).params(map).build().execute(callback);
    }
}
