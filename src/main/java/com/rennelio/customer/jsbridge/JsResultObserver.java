/*
 * A single shared observer for BaseJsHandler instances. On update it calls each function named in
 * the handler's params inside the handler's WebView.
 */
package com.rennelio.customer.jsbridge;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 用结果回调页面: calls the page's function callbackName(result) in the handler's WebView.
 */
public class JsResultObserver implements Observer
{
    private static final JsResultObserver instance = new JsResultObserver();

    public static JsResultObserver getInstance()
    {
        return instance;
    }

    @Override
    public void update(Observable o, Object arg)
    {
        BaseJsHandler handler = (BaseJsHandler) o;
        for (Map.Entry<String, String> entry : handler.params.entrySet())
        {
            // The value is spliced in as raw script text, so it must already be valid JavaScript,
            // for example quoted when it is a string.
            handler.webView.loadUrl("javascript:" + entry.getKey() + "(" + entry.getValue() + ")");
        }
    }
}
