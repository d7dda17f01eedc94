/*
 * Hosts the product and signing information web page inside a JS bridge web view, with a second
 * web view showing a local loading page on top until the page reports it is done. onCreate
 * registers with EventBus before building the web views, and onDestroy unregisters, so
 * onProgressBarEvent only runs while this activity exists. setupWebView configures the bridge
 * view, starts the loading page, loads the remote landing page and registers the native handlers
 * that the page calls by name. The title back button and the system back key both compare the
 * current URL with the landing page address to decide between closing the screen and stepping back
 * in web history.
 */
package com.rennelio.customer.mysetting.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennelio.customer.R;
import com.rennelio.customer.jsbridge.JsHandlerRegistry;
import com.rennelio.customer.web.DefaultJsHandler;
import com.rennelio.customer.web.DlbWebChromeClient;
import com.rennelio.customer.web.HttpWebViewClient;
import com.rennelio.customer.jshandler.UserInfoHandler;
import com.rennelio.customer.jshandler.GetUserInfoStatusHandler;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.ProgressBarEvent;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.AssetUtils;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.LoginStore;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductInformationH5Activity extends DlbBaseActivity implements View.OnClickListener {

    UserInfo userInfo;

    BridgeWebView bridgeWebView;

    WebView loadingWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_product_info_h5);
        userInfo = LoginStore.loadCurrentUser(this);
        initTitle();
        initWebViews();
    }

    private void initTitle() {
        setTitleAndReturnRight("签约信息");
        ImageTextView title_iv_left = (ImageTextView) findViewById(R.id.title_back);
        setOnClickListener(this, title_iv_left);
    }

    private void initWebViews() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.webView);
        loadingWebView = (WebView) findViewById(R.id.web);
        setupWebView();
    }

    private void setupWebView() {
        // Page calls that match no registered name go to DefaultJsHandler. The chrome client gets
        // the activity, and the view client gets the bridge view itself.
        bridgeWebView.setDefaultHandler(new DefaultJsHandler());
        bridgeWebView.setWebChromeClient(new DlbWebChromeClient(this));
        bridgeWebView.setWebViewClient(new HttpWebViewClient(bridgeWebView));

        WebSettings settings = bridgeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("gb2312");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode only exists from Lollipop (API 21), so older devices keep their
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        loadLoadingPage();

        // The loading view is shown before the remote URL starts loading, so there is no blank
        // period. It stays until a ProgressBarEvent with isShow false arrives.
        loadingWebView.setVisibility(View.VISIBLE);
        bridgeWebView.loadUrl("https://h5customer.payapp.example/app/productInformation/productInformation.htm");

        //注册js
        JsHandlerRegistry.getInstance().registerHandler(this, bridgeWebView, "getUserInfo",
                new UserInfoHandler());

        // Each native handler is registered under the exact name the page uses to call it:
        // getUserInfo just above, this one, and httpProxy below. Renaming any of them breaks the
        // matching call from the page.
        JsHandlerRegistry.getInstance().registerHandler(this, bridgeWebView, "getUserInfoStatus",
                new GetUserInfoStatusHandler());

        JsHandlerRegistry.getInstance().registerHandler(this, bridgeWebView, "httpProxy",
                new com.rennelio.customer.jshandler.HttpProxyHandler());
    }

    private void loadLoadingPage() {
        String loadingHtml = AssetUtils.readAsset(this, "html/loading.htm");
        WebSettings settings = loadingWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The asset HTML is loaded with the html asset folder as its base URL, so its relative
        // references resolve inside assets.
        loadingWebView.loadDataWithBaseURL("file:///android_asset/html/", loadingHtml, "text/html", "UTF-8", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressBarEvent(ProgressBarEvent event) {
        // Only a hide event is acted on; a show event never brings the loading view back.
        if (event.isShow == false) {
            loadingWebView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // On the landing page the screen closes directly. Deeper pages go back in web
                // history after the cache mode is switched to cache-first, so the previous page is
                // served from cache where possible. If there is no history, the screen closes.
                if ("https://h5customer.payapp.example/app/productInformation/productInformation.htm".equals(bridgeWebView.getUrl())) {
                    finish();
                } else {
                    if (bridgeWebView.canGoBack()) {
                        bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        bridgeWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Uses the same decision as the title back button, so the hardware back key and the title
     * arrow behave alike.
     */
    @Override
    public void onBackPressed() {
        LogUtils2.log(bridgeWebView.getUrl());
        if ("https://h5customer.payapp.example/app/productInformation/productInformation.htm".equals(bridgeWebView.getUrl())) {
            finish();
        } else {
            if (bridgeWebView.canGoBack()) {
                bridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                bridgeWebView.goBack();
            } else {
                finish();
            }
        }
    }
}
