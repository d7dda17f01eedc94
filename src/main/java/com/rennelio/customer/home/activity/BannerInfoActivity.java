/*
 * Shows a banner web page in a BridgeWebView, taking the page URL and title from the launching
 * intent. onCreate first matches the WebView cookies to the current login, then configures the
 * WebView, attaches the chrome client, the page client and the JS bridge handlers, and loads the
 * page. A file input on the page reaches handleFileChooser, which stores the WebView's callback
 * and opens a chooser offering the gallery and the camera. onActivityResult later passes the
 * picked or captured image to that stored callback, or null on cancel, and then clears it.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.AndroidtoJs;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.AssetUtils;
import com.rennelio.customer.utils.FileUtils;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.web.BannerWebViewClient;
import com.rennelio.customer.web.DefaultJsHandler;
import com.rennelio.customer.web.ProgressWebChromeClient;
import com.rennelio.customer.jshandler.UserInfoHandler;
import com.rennelio.customer.jsbridge.JsHandlerRegistry;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.io.File;

public class BannerInfoActivity extends DlbBaseActivity implements View.OnClickListener, ProgressWebChromeClient.FileChooserCallback {

    private ProgressBar progressBar;
    private BridgeWebView webView;
    private TextView titleView;
    private String pageUrl = "";
    private String pageName = "";
    /**
     * Absolute path of the photo file created for the camera intent; onActivityResult uses it as
     * the result when the returned intent carries no Uri.
     */
    private String cameraImagePath;
    /**
     * Pending file callbacks waiting for the chooser result; onActivityResult answers
     * uploadMessage below Lollipop and uploadMessageAboveL from Lollipop on, and clears each one
     * after calling it.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_info);
        pageUrl = getIntent().getStringExtra("URL");
        pageName = getIntent().getStringExtra("NAME");
        findViewById(R.id.title_iv_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text_center);
        titleView.setText(pageName);
        findViewById(R.id.title_iv_right).setOnClickListener(this);
        // Cookies are matched to the login before initWebView loads pageUrl, so cookies left by a
        // different login are removed before the first request.
        syncCookie();
        initWebView();
    }

    /**
     * Keys the WebView cookie jar to the logged-in identity: the key is "admin" plus the login id
     * for admins, or the bare login id otherwise. All WebView cookies are removed when the stored
     * key is non-empty, differs from the current key, and the app is in the foreground. For
     * example, stored "admin42" against current "42" clears them, while a first run with stored ""
     * does not. The current key is then saved for the next comparison.
     */
    private void syncCookie() {
        UserInfo user = LoginStore.loadCurrentUser(this);
        String storeCookie = SpUtils.getString(this, "cookie", "");

        String cookie = "";
        if (user.isAdmin()) {
            cookie = "admin" + user.getLoginId();
        } else {
            cookie = user.getLoginId();
        }
        LogUtils2.debug("*cookie", CookieManager.getInstance().getCookie(pageUrl));
        if (!storeCookie.equals(cookie) && !"".equals(storeCookie) && DlbApplication.isInForeground()) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        }
        SpUtils.putString(this, "cookie", cookie);
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.loadUrl("about:blank");
        WebSettings webSetting = webView.getSettings();
        // Appends a marker to the default user agent so served pages can tell they are running
        // inside this app.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "; app/rennelio_android");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);

        webSetting.setDomStorageEnabled(true);
        // The app cache limit is 8 * 1024 * 1024 = 8,388,608 bytes, and the cache is stored under
        // the app's cache directory.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDefaultTextEncodingName("gb2312");
        // setMixedContentMode exists only from Lollipop, so the call is guarded by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The script read from assets is handed to BannerWebViewClient together with the WebView.
        String js = AssetUtils.readAssetFile(this, "java.js");
        webView.addJavascriptInterface(new AndroidtoJs(), "js");
        // Passes this activity as the FileChooserCallback, which is the route by which page file
        // inputs reach handleFileChooser.
        webView.setWebChromeClient(new ProgressWebChromeClient(this, progressBar));
        webView.setWebViewClient(new BannerWebViewClient(this, webView, js));
        webView.setDefaultHandler(new DefaultJsHandler());
        LogUtils2.debug("BANNER_URL", pageUrl);
        webView.loadUrl(pageUrl);

        JsHandlerRegistry jsRegistry = JsHandlerRegistry.getInstance();
        // 回调JS获取用户信息
        jsRegistry.registerHandler(this, webView, "getUserInfo", new UserInfoHandler());

        // 0 is PackageManager.PERMISSION_GRANTED, so the camera permission is requested up front
        // whenever it is not yet granted; request code 123 is matched in
        // onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            //申请相机权限
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 123);
        }
    }

    @Override
    public void onClick(View v) {
        // The left title icon steps back through web history and closes the activity only when
        // there is no history left; the right icon always closes it.
        int id = v.getId();
        switch (id) {
            case R.id.title_iv_right:
                finish();
                break;
            case R.id.title_iv_left:
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
                break;

            default:
                break;
        }
    }

    //    通过切换页面，改变网页，通过if进行判断，r如果是主页返回首页，如果不是主页，在网页中返回上一页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&webView.canGoBack()) {   //监听返回键
            webView.goBack();
        return true;
        } else {
        return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 相机权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request (code 123) is handled, and only a denial gives feedback. An
        // empty grant array is ignored.
        if (123 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToastInfo(getResources().getString(R.string.camera_grant_deny));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3333 is the request code set by openFileChooser. A successful return answers the pending
        // callback for the running API level; any other outcome answers it with null.
        if (resultCode == RESULT_OK && requestCode == 3333) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (null == uploadMessage)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                String fromFileStr = null;
                if (result != null) {
                    fromFileStr = FileUtils.getPathFromUri(this, result);
                    if (FileUtils.isValidPath(fromFileStr)) {
                        result = Uri.parse("file:///" + fromFileStr); //path是根据Uri获取的文件路径
                    }
                } else if (FileUtils.isValidPath(cameraImagePath)) {
                    result = Uri.parse("file:///" + cameraImagePath);//cameraPath是拍照保存的照片的路径
                }
                uploadMessage.onReceiveValue(result);
                // Clearing the field keeps a later result from reaching a callback that has
                // already been answered.
                uploadMessage = null;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == uploadMessageAboveL) {
                    return;
                }
                Uri[] results = null;
                Uri imageUri = data == null || resultCode != RESULT_OK ? null : data.getData();

                if (imageUri != null) {
                    String imagePath = FileUtils.getPathFromUri(this, imageUri);
                    if (FileUtils.isValidPath(imagePath)) {
                        imageUri = Uri.parse("file:///" + imagePath); //path是根据Uri获取的文件路径
                    }
                } else if (FileUtils.isValidPath(cameraImagePath)) {
                    imageUri = Uri.parse("file:///" + cameraImagePath);//cameraPath是拍照保存的照片的路径
                }
                // The Lollipop callback takes an array, and here it always holds one element. The
                // element keeps the original content Uri when no path resolves, and is null when
                // there is neither a returned Uri nor a valid camera path.
                results = new Uri[]{imageUri};
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessage != null) {
                    // Answering with null completes the page's file request as cancelled before
                    // the reference is dropped.
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = null;

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                }
                uploadMessageAboveL = null;
            }
        }
    }

    /**
     * Stores both callbacks, then builds a chooser whose main choice picks any image through
     * ACTION_GET_CONTENT, with the camera intent offered as an extra choice. When an activity can
     * handle the camera intent, FileUtils creates the output file. Its absolute path replaces
     * cameraImagePath and its Uri becomes EXTRA_OUTPUT. If file creation fails, the camera intent
     * is dropped and only the gallery is offered. The result comes back to onActivityResult under
     * request code 3333.
     */
    private boolean openFileChooser(ValueCallback<Uri> uploadMsgs, ValueCallback<Uri[]> valueCallback, String acceptType) {
        uploadMessage = uploadMsgs;
        uploadMessageAboveL = valueCallback;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImagePath);
        File file = null;
        Uri uri = null;
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                file = FileUtils.createImageFile(cameraImagePath);
                intent.putExtra("PhotoPath", cameraImagePath);
            } catch (Exception ex) {
                // Error occurred while creating the File
                Log.e("WebViewSetting", "Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (file != null) {
                cameraImagePath = file.getAbsolutePath();
                uri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent = null;
            }
        }

        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");

        Intent[] intentArray;
        if (intent != null) {
            intentArray = new Intent[]{intent};
        } else {
            intentArray = new Intent[0];
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择操作");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooserIntent, 3333);
        return true;
    }

    @Override
    public boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openFileChooser(null, filePathCallback, "");
        return true;
    }
}
