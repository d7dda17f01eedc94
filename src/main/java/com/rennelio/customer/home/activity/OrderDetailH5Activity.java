/*
 * Shows one order's detail page from the H5 site in a bridge web view, with a second web view laid
 * over it that shows a local loading page. The order number and order type from the intent go into
 * the page URL, so loadIntentData has to run before initViews builds it. The overlay is hidden
 * when EventBus delivers a ProgressBarEvent whose isShow is false. The registration made in
 * onCreate is undone in onDestroy.
 */
package com.rennelio.customer.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.ProgressBarEvent;
import com.rennelio.customer.utils.AssetUtils;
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
 * 功能描述:订单详情
 */

public class OrderDetailH5Activity extends DlbBaseActivity {
    String shopName;
    String orderNum;
    BridgeWebView webView;
    /**
     * Loading overlay. It is shown before the order page loads and hidden by onProgressBarEvent.
     */
    WebView web;
    String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_detail_h5);
        loadIntentData();
        initTitle();
        initViews();
    }

    private void loadIntentData() {
        shopName = getIntent().getStringExtra("shop_name");
        orderNum = getIntent().getStringExtra("order_num");
        orderType = getIntent().getStringExtra(AppConstants.orderTypeKey);
    }

    private void initTitle() {
        setTitleAndReturnRight("订单详情");
    }

    private void initViews() {
        webView = (BridgeWebView) findViewById(R.id.webView);
        web = (WebView) findViewById(R.id.web);
        initWebView();
    }


    private void initWebView() {
        webView.setWebViewClient(new HttpWebViewClient(webView));
        webView.setDefaultHandler(new DefaultJsHandler());
        webView.setWebChromeClient(new DlbWebChromeClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as GB2312.
        settings.setDefaultTextEncodingName("gb2312");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed content mode exists from API 21 on; on those versions HTTP resources inside the
        // HTTPS page are blocked.
        if(Build.VERSION.SDK_INT >= 21) settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        loadLoadingPage();
        web.setVisibility(View.VISIBLE);
        String url = "https://h5.merchant.example/app/order/orderDetails.htm?oid="+orderNum+"&type="+orderType;
        webView.loadUrl(url);
        // Names the page can call through the bridge. Each name is bound to its own handler
        // instance for this activity.
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "getUserInfo", new ParamsHandler());
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "httpProxy", new HttpProxyHandler());
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "refundOperation", new HttpRequestHandler());
    }
    private void loadLoadingPage() {
        String content = AssetUtils.readAsset(OrderDetailH5Activity.this, "html/loading.htm");
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The asset folder is the base URL, so relative links inside loading.htm resolve to files
        // beside it.
        web.loadDataWithBaseURL("file:///android_asset/html/", content, "text/html", "UTF-8", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressBarEvent(ProgressBarEvent evt) {
        // This only hides the overlay; an event with isShow true does not bring it back.
        if (!evt.isShow) {
            web.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
