/*
 * download must be called on the UI thread, because it creates and shows the dialog there. It then
 * fetches on a new thread and posts back to the main looper to dismiss the dialog, install the
 * file or show a toast, and then notify the listener. fetch never throws; it returns the saved
 * file or null. The file is always update.apk in the external cache, or in the internal cache when
 * there is no external one, so each download overwrites the previous file. force only decides
 * whether the dialog can be cancelled.
 */
package com.rennelio.customer.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rennelio.customer.conf.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new APK with a progress dialog (not cancelable when the update is forced), then
 * opens the installer and reports that it has finished, whether the download worked or not.
 */
public class ApkDownloader {
    private final Activity activity;
    private final String url;
    private boolean force;
    private DownloadListener downloadListener;

    public interface DownloadListener {
        void onFinished();
    }

    public ApkDownloader(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void download(boolean force) {
        this.force = force;
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在下载新版本…");
        // Cancelling only hides the dialog; the thread keeps running, and the listener is still
        // called when it ends.
        dialog.setCancelable(!this.force);
        dialog.show();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = fetch();
                // The dialog, toast and installer must be handled on the main thread, hence the
                // post.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (apk != null) {
                            install(apk);
                        } else {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        if (downloadListener != null) {
                            downloadListener.onFinished();
                        }
                    }
                });
            }
        }).start();
    }

    private File fetch() {
        try {
            // The request goes to ServerSetting.redirect(url) rather than to url; a response that
            // is not successful is closed and gives null.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(ServerSetting.redirect(url)).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            File apk = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "update.apk");
            InputStream in = response.body().byteStream();
            FileOutputStream out;
            // If the file cannot be opened, the response is closed before rethrowing so the
            // connection is released; the outer catch then returns null.
            try {
                out = new FileOutputStream(apk);
            } catch (Exception e) {
                response.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                response.close();
            }
            return apk;
        } catch (Exception e) {
            LogUtils2.log("apk download failed: " + e);
            return null;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to start the installer, such as no activity handling the intent, is logged and
        // not rethrown, so the listener still runs after this.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils2.log("no installer: " + e);
        }
    }
}
