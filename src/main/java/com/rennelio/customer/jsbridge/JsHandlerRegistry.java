/*
 * Singleton that binds a named bridge event on a BridgeWebView to a JsHandler. Each non-null
 * payload is logged under the tag H5Data and then passed to the handler, together with the
 * captured context and view.
 */
package com.rennelio.customer.jsbridge;

import android.content.Context;

import com.rennelio.customer.utils.LogUtils2;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;

/**
 * js处理器注册
 */
public class JsHandlerRegistry {

    private static volatile JsHandlerRegistry instance;

    private JsHandlerRegistry()
    {

    }

    /**
     * 获取注册对象单例
     */
    public static JsHandlerRegistry getInstance()
    {
        // This is double-checked locking. The volatile field makes a fully built instance visible
        // to other threads, and the second check inside the lock stops two threads that both
        // passed the first check from creating two registries.
        if (null == instance)
        {
            synchronized (JsHandlerRegistry.class)
            {
                if (null == instance)
                {
                    instance = new JsHandlerRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * js注册
     */
    public void registerHandler(final Context context, final BridgeWebView webView, String event,
                                final JsHandler handler)
    {

        webView.registerHandler(event, new BridgeHandler()
        {
            @Override
            public void handler(String data, CallBackFunction function)
            {
                // A null payload is dropped without a reply, and the CallBackFunction is never
                // called here for any payload.
                if (data != null)
                {
                    try
                    {
                        LogUtils2.log("H5Data", data);

                        handler.handle(context, webView, data);
                    }
                    catch(JSONException je)
                    {
                        // A JSON failure inside the handler is only printed, so the page gets no
                        // answer for that call.
                        je.printStackTrace();
                    }
                }
            }
        });
    }

}
