package com.rennelio.customer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennelio.customer.R;

public class WebInfoActivity extends DlbBaseActivity implements View.OnClickListener{
    private String url = "",title = "";
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;
    private String urlPattern = "^(http|https|ftp).*$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_web);
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("TITLE");
        if(!url.matches(urlPattern)) url = "http://" + url;
        Log.d("web", "url = " + url);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.title_iv_left).setOnClickListener(this);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.title_text_center);
        titleView.setText(title);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(url); // 加载网页函数
        //设置webView的加载情况，并指定监听器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and is shown again when the next load reports lower
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {  //如果进度没到100%，是需要显示的
                    if (View.VISIBLE != progressBar.getVisibility()) { //只有进度条隐藏时候就显示它
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key pops WebView history first. With no history left, the activity calls
        // finish() and still falls through to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            } else {
                finish();//关闭当前页面
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Closes directly whatever the WebView history, unlike the hardware back key.
            case R.id.title_iv_left:
                finish();
                break;
        }
    }
}
