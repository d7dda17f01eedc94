/*
 * WebView client for banner pages on a JS-bridge WebView. After the first real page enters
 * history, it injects the given script once and clears the cache and history once. It cancels any
 * page with an SSL error and turns on cookies after each page finishes. Mail, map and phone links,
 * plus one app scheme, go to other apps instead of the WebView.
 */
package com.rennelio.customer.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.rennelio.customer.utils.LogUtils2;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class BannerWebViewClient extends BridgeWebViewClient {
    String injectScript;

    Context context = null;

    /**
     * Both flags start false and are never reset, so one client instance injects and clears only
     * once; about:blank does not count as a page.
     */
    boolean scriptInjected;
    boolean cacheCleared;
    public BannerWebViewClient(Context ctx, BridgeWebView webView, String script) {
        super(webView);
        context = ctx;
        injectScript = script;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        //注入js
        if(!scriptInjected && !"about:blank".equals(url)) {
            // Loading a javascript: URL runs injectScript in the current page.
            view.loadUrl("javascript:" + injectScript);
            scriptInjected =  true;
        }

        if(!cacheCleared && !"about:blank".equals(url)) {
            // clearCache(true) also deletes the disk cache files.
            view.clearCache(true);
            view.clearHistory();
            cacheCleared = true;
        }
    }

    /**
     * 处理https请求证书问题
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();//证书错误时停止加载
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CookieSyncManager.createInstance(context).sync();
        CookieManager.getInstance().setAcceptCookie(true);//接受cookie
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils2.log("BannerWebView load url : "+ url);
        boolean ret = true;
        // For these three schemes the method returns true, so the WebView never loads them itself;
        // a missing handler activity is only logged.
        if(url != null && url.startsWith("mailto:") || url.startsWith("geo:")|| url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d("WebViewError", "no activity for " + url);
            }
        } else if (url.startsWith("taobao:")) {
            // 跳转淘宝处理
            if (isAppInstalled("com.taobao.taobao")) {
                try {
                    final Intent intent    = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.d("WebViewError", "跳转支付宝异常");
                }
            }
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }

    /**
     * 判断某个应用程序是否安装，未安装时打开应用市场
     */
    public boolean isAppInstalled(String packagename) {
        if(packagename == null || "".equals(packagename)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch(PackageManager.NameNotFoundException e) {
            Uri marketUri = Uri.parse("market://details?id=" + packagename);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            context.startActivity(intent);
            return false;
        }
    }//end method


}
