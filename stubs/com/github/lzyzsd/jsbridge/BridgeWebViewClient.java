package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/**
 * Stand-in for the JsBridge library's WebViewClient (the library is not served here). The app's
 * clients extend it, pass it their BridgeWebView and call the WebViewClient methods through super.
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
