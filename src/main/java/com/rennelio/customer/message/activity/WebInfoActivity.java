/*
 * Shows a web page in a WebView, taking its address from the URL extra and its title from the
 * TITLE extra. A scheme is added to the address if it lacks one. Pages load inside the view with
 * JavaScript on, a progress bar follows loading, and the back key walks the page history before
 * closing. When the OPEN extra is true, a bottom button leads to VoucherAgreementActivity.
 */
package com.rennelio.customer.message.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.activity.voucher.VoucherAgreementActivity;
import com.rennelio.customer.utils.LogUtils2;

public class WebInfoActivity extends DlbBaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url = "";
    private String title = "";
    private String urlPattern = "^(http|https|ftp).*$";
    private boolean typeFlag = false;
    private boolean kindFlag = false;
    private boolean showOpenButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_web);
        url = this.getIntent().getStringExtra("URL");
        title = this.getIntent().getStringExtra("TITLE");
        typeFlag = getIntent().getBooleanExtra("TYPE", false);
        kindFlag = getIntent().getBooleanExtra("KIND", false);
        showOpenButton = getIntent().getBooleanExtra("OPEN", false);
        // A missing URL extra becomes an empty string so the pattern match below cannot fail on
        // null.
        if (null == url) {
            url = "";
        }

        if (url.matches(urlPattern)) {
            // 无操作
        } else {
            url = "http://" + url;
        }

        initWebView();
    }


    private void initWebView() {
        setTitleAndReturnRight(title);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //当出现https证书认证错误时,停止加载页面
                handler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below that it is made visible again if needed, so a
                // new page load after a finished one shows it once more.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        LogUtils2.log("WebInfoActivity",url);
        webView.loadUrl(url);

        initOpenButton();
    }

    /**
     * 定制化部分-按 OPEN 参数显示一键开卡
     */
    private void initOpenButton() {
        // Does nothing unless the OPEN extra was true, leaving the bottom layout as the XML
        // declares it.
        if (showOpenButton) {
            RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.btn_layout);
            Button openBtn = (Button) findViewById(R.id.bt_card_open);
            bottomLayout.setVisibility(View.VISIBLE);
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WebInfoActivity.this, VoucherAgreementActivity.class);
                    intent.putExtra("IS_DIALOG", true);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When there is page history, the key is consumed after going back. Otherwise the
            // activity finishes and the event still goes to the superclass.
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
