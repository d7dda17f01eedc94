/*
 * Opens RefundActivity for a refund request from the page. The callback name, URL, parameter text
 * and request type from the page's JSON are passed as intent extras. The handler itself sends no
 * result back, so any reply comes from that activity.
 */
package com.rennelio.customer.jshandler;

import android.content.Context;
import android.content.Intent;

import com.rennelio.customer.base.bean.RefundNewEntity;
import com.rennelio.customer.home.activity.RefundActivity;
import com.rennelio.customer.jsbridge.BaseJsHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 退款
 */
public class RefundHandler extends BaseJsHandler {
    @Override
    public void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException {
        super.handle(context, webView, paramJson);
        Gson gson = new GsonBuilder().create();
        RefundNewEntity refundNewEntityEntity = gson.fromJson(paramJson, RefundNewEntity.class);

        //跳转到退款页面
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra("name", refundNewEntityEntity.callBackName);
        intent.putExtra("url", refundNewEntityEntity.url);
        // A missing parameter becomes an empty string, so the activity always receives this extra.
        intent.putExtra("jsonString", (refundNewEntityEntity.parameter == null ? "" : refundNewEntityEntity.parameter.toString()));
        intent.putExtra("type", refundNewEntityEntity.request);
        // startActivity returns at once; the refund flow continues in the new screen, not in this
        // handler.
        context.startActivity(intent);
    }
}
