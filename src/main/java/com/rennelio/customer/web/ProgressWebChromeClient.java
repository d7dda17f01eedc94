/*
 * Forwards web file-chooser requests to the supplied FileChooserCallback and mirrors page-load
 * progress in a ProgressBar.
 */
package com.rennelio.customer.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class  ProgressWebChromeClient extends WebChromeClient {
    private FileChooserCallback fileChooser;
    private ProgressBar progressBar;

    public ProgressWebChromeClient(FileChooserCallback fc, ProgressBar pb) {
        fileChooser = fc;
        progressBar = pb;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback's result is returned as is; under WebChromeClient's contract, returning
        // true means filePathCallback must be invoked later.
        return fileChooser.handleFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onProgressChanged(WebView view, final int newProgress) {
        // At 100 the bar becomes GONE. A hidden bar is shown again below when a later load starts.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            // Visibility is set only when it differs: progress 30 on a hidden bar makes it visible
            // with value 30, and 100 hides it without setting the value.
            if (View.VISIBLE != progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    public interface FileChooserCallback {
        boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);
    }
}
