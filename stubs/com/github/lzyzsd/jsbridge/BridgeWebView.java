package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JsBridge library's WebView (the library is not served here). It keeps the
 * handlers the app registers by name and the default handler. No page runs under Robolectric, so
 * {@link #callFromPage} calls a handler the way a page would: by name, with the page's data, and
 * with the function that carries the answer back; {@link #sendFromPage} sends to the default handler.
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * A page's call: the handler registered under the name (without a name: the default handler)
     * gets the data. Returns false when it is not there.
     */
    public boolean callFromPage(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }

    /** A page's send without a handler name: the default handler gets the data. */
    public boolean sendFromPage(String data, CallBackFunction function) {
        return callFromPage(null, data, function);
    }
}
