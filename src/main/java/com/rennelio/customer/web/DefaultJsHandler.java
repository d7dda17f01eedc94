package com.rennelio.customer.web;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.rennelio.customer.utils.LogUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * Answers what the page sends without a handler name, with an empty answer. Given a bean type, it
 * first posts the page's data (Gson) on the EventBus as that bean (no data: an empty bean).
 */
public class DefaultJsHandler implements BridgeHandler {
    private Class<?> pageData;

    public DefaultJsHandler() {
    }

    public DefaultJsHandler(Class<?> pageData) {
        this.pageData = pageData;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        LogUtils2.log("H5Data", data);
        if (pageData != null) {
            EventBus.getDefault().post(new Gson().fromJson(TextUtils.isEmpty(data) ? "{}" : data, pageData));
        }
        if (function != null) {
            function.onCallBack("");
        }
    }
}
