/*
 * Forwards a network request described by the page's JSON to PaymentHelper.submitPayment. It
 * passes itself as the ResultCallback, so the response comes back through onResult to the callback
 * the page named.
 */
package com.rennelio.customer.jshandler;

import android.content.Context;

import com.rennelio.customer.base.bean.HttpProxy;
import com.rennelio.customer.application.presenter.PaymentHelper;
import com.rennelio.customer.jsbridge.BaseJsHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 跟网络请求相关的代理处理类
 */
public class HttpProxyHandler extends BaseJsHandler
{
    public HttpProxyHandler()
    {
    }

    @Override
    public void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException
    {
        super.handle(context, webView, paramJson);

        Gson gson = new GsonBuilder().create();
        HttpProxy httpProxy = gson.fromJson(paramJson, HttpProxy.class);

        PaymentHelper paymentHelper = new PaymentHelper();
        // A missing parameter object is sent as an empty string; otherwise its toString text is
        // sent.
        paymentHelper.submitPayment(context, this, httpProxy.callBackName, httpProxy.url,
                (httpProxy.parameter == null ? "" : httpProxy.parameter.toString()),
                httpProxy.request, httpProxy.tokenVerfication);
    }
}
