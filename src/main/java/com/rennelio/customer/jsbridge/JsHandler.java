/*
 * Handles one page call from its raw JSON parameters, and reading them may throw JSONException.
 */
package com.rennelio.customer.jsbridge;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONException;

/**
 * 处理页面的一次js调用
 */
public interface JsHandler
{

    void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException;

}
