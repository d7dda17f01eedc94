/*
 * Runs a page-requested network call only after the user types a password. handle parses HttpProxy
 * and picks requestPos or requestWithLogin by isPos; each opens a PasswordDialog. On confirm,
 * loginId and password are added to the page's parameters, and the request goes to
 * PaymentHelper.submitPayment with this handler as callback. On cancel, the callback gets a
 * refund-cancel JSON right away. The two private methods build the same request; only the branch
 * that reaches them differs.
 */
package com.rennelio.customer.jshandler;

import android.content.Context;

import com.rennelio.customer.base.dialog.PasswordDialog;
import com.rennelio.customer.base.bean.HttpProxy;
import com.rennelio.customer.application.presenter.PaymentHelper;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.jsbridge.BaseJsHandler;
import com.rennelio.customer.jsbridge.ResultCallback;
import com.rennelio.customer.utils.LoginStore;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHandler extends BaseJsHandler{
    @Override
    public void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException {
        super.handle(context, webView, paramJson);
        Gson gson = new GsonBuilder().create();
        HttpProxy httpProxy = gson.fromJson(paramJson, HttpProxy.class);
        if (httpProxy.isPos) {
            requestPos(context, this, httpProxy.callBackName, httpProxy.url,
                    (httpProxy.parameter == null ? "" : httpProxy.parameter.toString()),
                    httpProxy.request, httpProxy.tokenVerfication);
        } else {
            requestWithLogin(context, this, httpProxy.callBackName, httpProxy.url,
                    (httpProxy.parameter == null ? "" : httpProxy.parameter.toString()),
                    httpProxy.request, httpProxy.tokenVerfication);
        }
    }

    private void requestWithLogin(final Context context, final ResultCallback callback, final String callBackName, final String url,
                                  final String params, final String request, final String tokenVerfication) {

        // The listener runs after handle has returned, so every input it needs is captured through
        // the final parameters.
        PasswordDialog passwordDialog = new PasswordDialog(context, new PasswordDialog.PasswordListener() {

            @Override
            public void onConfirm(String password) {
                try {
                    UserInfo userInfo = LoginStore.loadCurrentUser(context);
                    // An empty params string gives a fresh object. Otherwise it must be JSON
                    // object text; if it is not, the exception is printed, nothing is sent, and
                    // the page gets no reply.
                    JSONObject jsonObject = params.isEmpty() ? new JSONObject() : new JSONObject(params);
                    // Admins send their login id with "admin" in front, e.g. id 1001 becomes
                    // "admin1001". Other users send the id unchanged.
                    if (userInfo.isAdmin()) {
                        jsonObject.put("loginId", "admin" + userInfo.getLoginId());
                    } else {
                        jsonObject.put("loginId", userInfo.getLoginId());
                    }

                    // put overwrites any loginId or password the page already placed in its
                    // parameters.
                    jsonObject.put("password", password);
                    PaymentHelper paymentHelper = new PaymentHelper();
                    // Because callback is this handler, the server result reaches the page through
                    // BaseJsHandler.onResult under callBackName.
                    paymentHelper.submitPayment(context, callback, callBackName, url, jsonObject.toString(), request, tokenVerfication);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // Cancel answers with {"refund":"cancel"}, so the page's callback still fires when
                // no request is made.
                callback.onResult(context, callBackName, "{\"refund\":\"" + "cancel" + "\"}");
            }
        });
        passwordDialog.show();
    }

    private void requestPos(final Context context, final ResultCallback callback, final String callBackName, final String url,
                            final String params, final String request, final String tokenVerfication) {

        // Same flow and payload as requestWithLogin; this one is chosen when isPos is true.
        PasswordDialog passwordDialog = new PasswordDialog(context, new PasswordDialog.PasswordListener() {

            @Override
            public void onConfirm(String password) {
                try {
                    UserInfo userInfo = LoginStore.loadCurrentUser(context);
                    JSONObject jsonObject = params.isEmpty() ? new JSONObject() : new JSONObject(params);
                    if (userInfo.isAdmin()) {
                        jsonObject.put("loginId","admin" + userInfo.getLoginId());
                    } else {
                        jsonObject.put("loginId",userInfo.getLoginId());
                    }

                    jsonObject.put("password", password);
                    PaymentHelper paymentHelper = new PaymentHelper();
                    // Like the other path, the response returns through the callback under
                    // callBackName.
                    paymentHelper.submitPayment(context, callback, callBackName, url, jsonObject.toString(), request, tokenVerfication);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // Cancel sends the same {"refund":"cancel"} reply as the other path.
                callback.onResult(context, callBackName, "{\"refund\":\"" + "cancel" + "\"}");
            }
        });
        passwordDialog.show();
    }
}
