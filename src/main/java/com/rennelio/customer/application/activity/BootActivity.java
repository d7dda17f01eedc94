/*
 * Splash screen that asks for basic network, Wi-Fi and audio permissions, then runs an update
 * check after a 500 ms delay and routes the user onward. navigateNext chooses the destination in a
 * fixed order. The stored "start_old" flag leads to EveryNumberActivity. A first run leads to
 * GuideActivity. A stored key pair starts presenter auto-login, whose result arrives in
 * onLoginSuccess or onLoginFailed. Otherwise the user goes to LoginActivity. Every branch that
 * leaves this screen finishes it, and checkUpdate resumes the same routing once ApkDownloader
 * reports that it has finished.
 */
package com.rennelio.customer.application.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.presenter.LoginPresenter;
import com.rennelio.customer.application.presenter.UpdateChecker;
import com.rennelio.customer.application.view.BootView;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.mysetting.activity.EveryNumberActivity;
import com.rennelio.customer.mysetting.adapter.UserListAdapter;
import com.rennelio.customer.utils.ApkDownloader;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.SpUtils;

import java.util.ArrayList;

public class BootActivity extends DlbBaseActivity implements BootView {
    LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        // The permission request does not block anything; the delayed config load below runs
        // whatever the user answers.
        requestPermissions();
        presenter = new LoginPresenter(this);
        com.c.a.b_2.a(false);
        com.c.a.b_2.a(12 * 60 * 60 * 1000L);
        // The Handler is created on the main thread here, so loadAppConfig runs on that thread 500
        // ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAppConfig();
            }
        }, 500);
    }

    private void requestPermissions() {
        String permissions[] = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE};

        ArrayList<String> tobeRequest = new ArrayList<>();

        // Only permissions not yet granted are collected; when all are already granted, no request
        // is made.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                tobeRequest.add(permission);
            }
        }

        // Sized to the list exactly, so toArray fills this array instead of allocating a new one.
        String realPermission[] = new String[tobeRequest.size()];
        if (!tobeRequest.isEmpty()) {
            ActivityCompat.requestPermissions(BootActivity.this, tobeRequest.toArray(realPermission), 123);
        }
    }

    @Override
    public void navigateNext() {
        // The start_old flag takes priority over first-run and login state. ContainerActivity
        // writes it back to false when it starts.
        if (SpUtils.getBoolean(BootActivity.this.getBaseContext(), "start_old", false)) {
            startActivity(new Intent(BootActivity.this, EveryNumberActivity.class));
            this.finish();
        } else {
            if (isFirstRun()) {
                startActivity(new Intent(this, GuideActivity.class));
                this.finish();
            } else {
                // A stored key pair counts as being logged in. In that branch this activity stays
                // open until the presenter calls onLoginSuccess or onLoginFailed.
                boolean logged = KeyPairCrypto.hasKeyPair(this);
                if (logged) {
                    presenter.autoLogin();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    this.finish();
                }
            }
        }
    }

    @Override
    public void checkUpdate() {
        // The download URL and the force flag both come from the app info held by DlbApplication.
        // Routing only continues once the downloader's onFinished calls navigateNext.
        ApkDownloader apkDownloader = new ApkDownloader(
                BootActivity.this,
                DlbApplication.getInstance().getAppInfo().getDownload()
        );
        apkDownloader.setForce(DlbApplication.getInstance().getAppInfo().isForce());
        apkDownloader.setDownloadListener(new ApkDownloader.DownloadListener() {
            @Override
            public void onFinished() {
                navigateNext();
            }
        });
        apkDownloader.download(DlbApplication.getInstance().getAppInfo().isForce());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 116 is handled here. If the first result is a grant, the update
        // download starts. Otherwise a dialog says local storage permission is disabled and the
        // update cannot run.
        if (requestCode == 116) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkUpdate();
            } else {
                DlbDialog.newInstance(getSupportFragmentManager(), "系统提示",
                        "本地存储权限功能被禁止，无法更新", "取消", "确认", true);
            }
        }
    }

    private void loadAppConfig() {
        UpdateChecker updateChecker = new UpdateChecker(getSupportFragmentManager(), this);
        updateChecker.checkUpdate(AppConstants.versionName);
    }

    /**
     * Defaults to true while the flag has never been written. GuideActivity writes false as soon
     * as it opens, so the guide appears only until its first showing.
     */
    protected boolean isFirstRun() {
        return SpUtils.getBoolean(this, "app_fir", true);
    }

    @Override
    public void setUserListAdapter(UserListAdapter setting) {

    }

    @Override
    public void onLoginSuccess() {
        hideProgress();
        startActivity(new Intent(this, ContainerActivity.class));
        this.finish();
    }

    /**
     * Always true, so the presenter is always told to remember the login.
     */
    @Override
    public boolean isRemember() {
        return true;
    }

    /**
     * A failed auto-login falls back to the manual login screen instead of leaving the user on the
     * splash.
     */
    @Override
    public void onLoginFailed() {
        startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }
}
