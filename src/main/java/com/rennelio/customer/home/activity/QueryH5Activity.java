/*
 * Shows the report query page in a bridge WebView, with a second WebView laid over it as a loading
 * screen, and lets the user print what the page found. The default bridge handler is given the
 * PrintRequest class. PrintRequest objects received from the event bus are kept and reveal the
 * print button, and a ProgressBarEvent with isShow false hides the loading view. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.rennelio.customer.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.ProgressBarEvent;
import com.rennelio.customer.home.view.ToastView;
import com.rennelio.customer.jsbridge.JsHandlerRegistry;
import com.rennelio.customer.jshandler.HttpProxyHandler;
import com.rennelio.customer.jshandler.ParamsHandler;
import com.rennelio.customer.print.ReceiptPrinter;
import com.rennelio.customer.print.bean.PrintRequest;
import com.rennelio.customer.utils.AssetUtils;
import com.rennelio.customer.web.DefaultJsHandler;
import com.rennelio.customer.web.DlbWebChromeClient;
import com.rennelio.customer.web.HttpWebViewClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询报表（H5），报表可打印
 */
public class QueryH5Activity extends DlbBaseActivity implements View.OnClickListener, ToastView {
    public static final String URL = "https://h5.merchant.example/app/report/query.htm";
    BridgeWebView webView;
    WebView web;
    TextView printButton;
    PrintRequest printRequest;
    ReceiptPrinter printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_query_h5);
        setTitleAndReturnRight("查询报表");
        printButton = (TextView) findViewById(R.id.title_iv_print);
        setOnClickListener(this, printButton);
        webView = (BridgeWebView) findViewById(R.id.webView);
        web = (WebView) findViewById(R.id.web);
        webView.setDefaultHandler(new DefaultJsHandler(PrintRequest.class));
        webView.setWebChromeClient(new DlbWebChromeClient(this));
        webView.setWebViewClient(new HttpWebViewClient(webView));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The loading page is read from the bundled assets and given a base under the html asset
        // folder, so relative references inside it resolve against that folder.
        web.loadDataWithBaseURL("file:///android_asset/html/", AssetUtils.readAsset(this, "html/loading.htm"),
                "text/html", "UTF-8", null);
        web.setVisibility(View.VISIBLE);
        webView.loadUrl(URL);
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "getUserInfo", new ParamsHandler());
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "httpProxy", new HttpProxyHandler());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_iv_print) {
            // 打印机由 print 模块提供
            if (printer == null) {
                printer = new ReceiptPrinter();
                printer.a();
            }
            // Prints the latest report received through onPrintRequest, which replaces any earlier
            // one.
            printer.printQueryResult(printRequest, this);
        }
    }

    /**
     * 页面查到的报表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintRequest(PrintRequest request) {
        printRequest = request;
        printButton.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressBarEvent(ProgressBarEvent evt) {
        // Only the hide signal is acted on; a show event leaves the loading view as it is.
        if (!evt.isShow) {
            web.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate, so the bus stops delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
