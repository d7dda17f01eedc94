package com.rennelio.customer.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennelio.customer.base.bean.ProgressBarEvent;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import org.greenrobot.eventbus.EventBus;

public class HttpWebViewClient extends BridgeWebViewClient {

    public HttpWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
        // For http and https this posts a progress event, resets the cache mode and loads the URL
        // itself. It then returns true so the WebView does not load it again. Other schemes go
        // straight to the bridge client.
        if(loadingUrl.startsWith("http:") || loadingUrl.startsWith("https:")) {
            EventBus.getDefault().post(new ProgressBarEvent(true));
            // LOAD_DEFAULT replaces any cache mode set earlier on these settings.
            view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存策略
            view.loadUrl(loadingUrl);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, loadingUrl);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * 处理https请求证书问题
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error aborts the load.
        handler.cancel();//证书错误时停止加载
    }

}
