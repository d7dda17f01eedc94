package com.rennelio.customer.web;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rennelio.customer.base.bean.ProgressBarEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the H5 screens that a page has loaded: at 100% it posts ProgressBarEvent(false), on which
 * they hide their loading overlay.
 */
public class DlbWebChromeClient extends WebChromeClient {

    public DlbWebChromeClient(Activity activity) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            EventBus.getDefault().post(new ProgressBarEvent(false));
        }
        super.onProgressChanged(view, newProgress);
    }
}
