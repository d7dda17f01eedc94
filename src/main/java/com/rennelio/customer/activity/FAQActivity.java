/*
 * Full-screen web page viewer whose title and address come from the launching intent. The
 * "whichUrl" extra picks the title: the FAQ title for "FAQ" and the agreement title for anything
 * else, including a missing extra. The "questions" extra is the address loaded after initWebView
 * has configured the WebView. Downloads are handed to another app through an ACTION_VIEW intent,
 * page progress drives the progress bar, and the back key walks the WebView history before leaving
 * the page.
 */
package com.rennelio.customer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennelio.customer.R;

/**
* Web容器
*/
@SuppressLint("SetJavaScriptEnabled")
public class FAQActivity extends DlbBaseActivity {
	private WebView webView;
	private ProgressBar progressBar = null;

	private final String defaultUrlType = "FAQ";
	private String whichUrl = defaultUrlType;
	String questions="";//字面含义要是问题的后面的跟了一个单词s,实际是url

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView; Android throws if content
		// has already been added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		setContentView(R.layout.activity_faq);

		// This replaces the "FAQ" default even when the extra is absent, leaving null, which then
		// takes the agreement title below.
		whichUrl= getIntent().getStringExtra("whichUrl");
		questions= getIntent().getStringExtra("questions");
		TextView leftBack = (TextView) findViewById(R.id.title_iv_left);
		findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		if("FAQ".equals(whichUrl)){
			titleText.setText("常见问题");
		}else{
			titleText.setText("业务协议");
		}

		leftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		initWebView();

		// Without the extra, nothing is loaded and the WebView stays blank.
		if (questions != null) {
			webView.loadUrl(questions);
		}
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setJavaScriptEnabled(true);
        ws.setSupportMultipleWindows(false);
        ws.setLightTouchEnabled(true);
        // LOAD_NO_CACHE fetches every page from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Color 0 is fully transparent, so the layout behind the WebView shows through until the
        // page draws.
        webView.setBackgroundColor(0); 
        webView.setHorizontalScrollBarEnabled(true); 
        webView.setHorizontalScrollbarOverlay(true); 
        webView.setVerticalScrollBarEnabled(true); 
        webView.setVerticalScrollbarOverlay(true);
        webView.requestFocus();
        // 下载处理
  		webView.setDownloadListener(new DownloadListener() {
  			@Override
  			public void onDownloadStart(String url,
  					String userAgent, String contentDisposition,
  					String mimetype, long contentLength) {
  				// The download URL is not fetched here; it is opened by whichever app handles
  				// ACTION_VIEW for it.
  				Uri uri = Uri.parse(url);
  				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
  				startActivity(intent);
  			}
  		});
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default WebViewClient answer is returned as is, and with a client set, links
                // the default does not claim load inside this WebView.
                if (super.shouldOverrideUrlLoading(view, url)) {  
                	return true;  
                } else {  
                	return false;  
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                view.getProgress();
                // At 100 the bar hides; any other value, such as 40, shows the bar at that value.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		webView.destroy();
		super.onDestroy();
	}
	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first steps through page history; only when there is none does the key fall through
	    // to the activity.
	    if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
	    	webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
