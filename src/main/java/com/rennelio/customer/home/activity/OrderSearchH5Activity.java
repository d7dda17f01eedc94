/*
 * Shows the H5 order query page in a bridge web view for the shop named in the intent. A local
 * loading page is laid over it until a ProgressBarEvent with isShow false arrives through
 * EventBus. loadIntentData runs before initTitle, so the title can show "订单（name）". The title back
 * button walks the web history, and closes the screen on the query page itself or when there is no
 * history. The EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.rennelio.customer.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.ProgressBarEvent;
import com.rennelio.customer.utils.AssetUtils;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.jsbridge.JsHandlerRegistry;
import com.rennelio.customer.web.DefaultJsHandler;
import com.rennelio.customer.web.DlbWebChromeClient;
import com.rennelio.customer.web.HttpWebViewClient;
import com.rennelio.customer.jshandler.HttpProxyHandler;
import com.rennelio.customer.jshandler.HttpRequestHandler;
import com.rennelio.customer.jshandler.ParamsHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:订单搜索2
 */

public class OrderSearchH5Activity extends DlbBaseActivity implements View.OnClickListener {
    BridgeWebView webView;
    /**
     * Loading overlay over webView. onProgressBarEvent hides it.
     */
    WebView web;
    /**
     * Never null after loadIntentData. A missing extra becomes an empty string, so the title then
     * shows "订单（）".
     */
    String shopName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_search_h5);
        loadIntentData();
        initTitle();
        initViews();
    }

    private void initViews() {
        webView = (BridgeWebView) findViewById(R.id.webView);
        web = (WebView) findViewById(R.id.web);
        initWebView();
    }

    private void initWebView() {
        webView.setDefaultHandler(new DefaultJsHandler());
        webView.setWebChromeClient(new DlbWebChromeClient(this));
        webView.setWebViewClient(new HttpWebViewClient(webView));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as GB2312; on API 21 and later, mixed content
        // is blocked.
        settings.setDefaultTextEncodingName("gb2312");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if(Build.VERSION.SDK_INT >= 21) settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        loadLoadingPage();

        LogUtils2.log("https://h5.merchant.example/app/order/orderQuery.htm");
        // The overlay is made visible before the page starts loading, so it covers the page until
        // the progress event hides it.
        web.setVisibility(View.VISIBLE);
        webView.loadUrl("https://h5.merchant.example/app/order/orderQuery.htm");

        // Bridge names the query page may call. Unlike the list screen, getUserInfo here gets a
        // ParamsHandler built with no shop or dates.
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "getUserInfo", new ParamsHandler());
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "httpProxy", new HttpProxyHandler());
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "refundOperation", new HttpRequestHandler());
    }
    private void loadLoadingPage() {
        String content = AssetUtils.readAsset(OrderSearchH5Activity.this, "html/loading.htm");
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Relative links in loading.htm resolve against the asset html folder.
        web.loadDataWithBaseURL("file:///android_asset/html/", content, "text/html", "UTF-8", null);
    }

    private void initTitle() {
        TextView backButton = (TextView) findViewById(R.id.title_back);
        TextView shopNameView = (TextView) findViewById(R.id.ttile_name);
        backButton.setOnClickListener(this);
        shopNameView.setText(String.format("订单（%s）", shopName));
    }

    private void loadIntentData() {
        String shopName = getIntent().getStringExtra("shop_name");
        // A missing extra becomes an empty string, so the String.format in initTitle never prints
        // null.
        this.shopName = shopName == null ? "" : shopName;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // On the query page, back closes the screen. Deeper pages step back, from cache
                // when possible, and the screen closes when no history remains.
                if ("https://h5.merchant.example/app/order/orderQuery.htm".equals(webView.getUrl())) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressBarEvent(ProgressBarEvent evt) {
        // This only hides the overlay; an event with isShow true leaves it hidden.
        if (!evt.isShow) {
            web.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
