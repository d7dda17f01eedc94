package com.rennelio.customer.web;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rennelio.customer.utils.LogUtils2;

/**
 * Answers page calls that no registered handler takes, with an empty answer.
 */
public class DefaultJsHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        LogUtils2.log("H5Data", data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
