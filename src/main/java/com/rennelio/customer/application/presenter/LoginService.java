/*
 * Sends account and password through AgreementApi.createAgreement. Both callback bodies are empty,
 * so login reports nothing back to its caller.
 */
package com.rennelio.customer.application.presenter;

import okhttp3.Request;

import com.rennelio.customer.application.api.AgreementApi;
import com.rennelio.customer.client.callback.ApiCallback;

public class LoginService {
    AgreementApi api = new AgreementApi();

    public void login(String account, String password) {
        api.createAgreement(account, password, new ApiCallback<String>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
}
