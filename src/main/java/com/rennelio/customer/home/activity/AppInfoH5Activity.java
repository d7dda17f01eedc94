/*
 * Shows an app's introduction page in a bridge WebView. It reads the app number from the intent,
 * loads the page with that number as a query parameter, and registers two named JavaScript
 * handlers on the same view, so the page can ask for user information and route HTTP calls through
 * native code.
 */
package com.rennelio.customer.home.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.jsbridge.JsHandlerRegistry;
import com.rennelio.customer.jshandler.HttpProxyHandler;
import com.rennelio.customer.jshandler.ParamsHandler;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.web.DefaultJsHandler;
import com.rennelio.customer.web.DlbWebChromeClient;
import com.rennelio.customer.web.HttpWebViewClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 应用介绍页（未开通的开放平台应用）
 */
public class AppInfoH5Activity extends DlbBaseActivity {
    BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info_h5);
        setTitleAndReturnRight("应用介绍");
        String appNum = getIntent().getStringExtra("APP_NUM");
        // The stored current user is read once here and supplies the real login for the
        // getUserInfo handler below.
        UserInfo userInfo = LoginStore.loadCurrentUser(this);
        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultJsHandler());
        webView.setWebChromeClient(new DlbWebChromeClient(this));
        webView.setWebViewClient(new HttpWebViewClient(webView));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("https://h5.merchant.example/app/open/appInfo.htm?appNum=" + appNum);
        // Handlers are registered by name on this view after the load starts; the page reaches
        // them through the names getUserInfo and httpProxy.
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "getUserInfo",
                new ParamsHandler(appNum, userInfo.getRealLogin(), true));
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "httpProxy", new HttpProxyHandler());
    }
}
