/*
 * Start-up splash screen. It runs full screen and, after a short delay, asks the server for the
 * current app version, offers an update when the server's version is newer, and then opens the
 * first-run guide or the login screen. Every path through checkAppVersion ends in goToNextPage:
 * directly, after a cancelled update dialog, after a denied storage permission, or when the
 * download finishes. The fetched AppInfo is stored on DlbApplication and read back by
 * startUpdateDownload. For package "com.rennelio.customer_sm", a second request supplies version
 * and download values that replace those fields before the comparison.
 */
package com.rennelio.customer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import http.HttpRequest;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.BootView;
import com.rennelio.customer.adapter.OldUserAdapter;
import com.rennelio.customer.api.AppInfoApi;
import com.rennelio.customer.api.impl.AppInfoApiImpl;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.dialog.ConfirmDialog;
import com.rennelio.customer.dialog.MessageDialog;
import com.rennelio.customer.domain.AppInfo;
import com.rennelio.customer.domain.AppInfoPos;
import com.rennelio.customer.net.ApiResponse;
import com.rennelio.customer.net.callback.ApiCallback;
import com.rennelio.customer.util.ApkDownloader;
import com.rennelio.customer.util.PrefUtil;
import com.thirdparty.sdk.SdkConfig;

public class BootActivity extends DlbBaseActivity implements BootView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);

       SdkConfig.setDebugMode(false);
        // 12*60*60*1000 ms is 43,200,000 ms, twelve hours; the l suffix makes the multiplication
        // use long.
        SdkConfig.setIntervalMillis(12*60*60*1000l);
        // The version check starts 500 ms after creation, on the looper of the thread running
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAppVersion();
            }
        },500);

    }

    /**
     * 跳转到下一页
     */
    private void goToNextPage() {
        // isFirstBoot reads "first_boot" with a default of true, so a fresh install goes to
        // NavigationActivity until something stores false.
        if (isFirstBoot()) {
            startActivity(new Intent(BootActivity.this, NavigationActivity.class));
            finish();
        } else {
            //检测是否还有用户账号
            if (getUserInfoList().size() > 0) {
                startActivity(new Intent(BootActivity.this, LoginActivity.class));
                PrefUtil.putBoolean(DlbApplication.getInstance(),"DlbShouDongLogin",false);
                finish();
            } else {
                startActivity(new Intent(BootActivity.this, LoginActivity.class));
                finish();
            }

        }
    }

    /**
     * Reads the download address and force flag from the AppInfo stored on DlbApplication, so it
     * must run only after checkAppVersion has stored a response. When the download finishes, the
     * flow continues with goToNextPage.
     */
    private void startUpdateDownload() {
        ApkDownloader apkDownloader = new ApkDownloader(this, DlbApplication.getInstance().getAppInfo().getDownload());
        apkDownloader.setForce(DlbApplication.getInstance().getAppInfo().isForce());
        apkDownloader.setOnFinishListener(new ApkDownloader.OnFinishListener() {
            @Override
            public void onFinish() {
                goToNextPage();
            }
        });
        apkDownloader.start(DlbApplication.getInstance().getAppInfo().isForce());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4098 is the request code both update dialogs use for the storage permission; these
        // values must match. Only one permission is requested, so grantResults[0] is its result;
        // an interrupted request gives none.
        if (requestCode == 4098) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUpdateDownload();
            } else {
                // When permission is denied, this branch shows an error and then calls
                // goToNextPage.
                showErrorDialog(BootActivity.this,getResources().getString(R.string.storage_grant_deny));
                goToNextPage();
            }
        }
    }

    /**
     * Sends the installed version name to the server and branches on the reply; a failed request
     * or an unsuccessful response goes straight to goToNextPage.
     */
    private void checkAppVersion() {
        AppInfoApi appInfoApi = new AppInfoApiImpl();
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed version name is also saved under "BootversionName".
        PrefUtil.putString(this, "BootversionName",pi.versionName);
      appInfoApi.getAppInfo(pi.versionName, new ApiCallback<AppInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object t) {
                ApiResponse<AppInfo> apiResponse = (ApiResponse<AppInfo>) t;
                if (apiResponse.isSuccess()) {
                    final AppInfo appInfo = apiResponse.getData();
                    // Stored before any dialog, so startUpdateDownload can find the download
                    // address later.
                    DlbApplication.getInstance().setAppInfo(appInfo);

                    // Package "com.rennelio.customer_sm" uses the separate POS version endpoint;
                    // every other package compares against AppInfo directly. The two conditions
                    // are mutually exclusive.
                    if (!getPackageName().equals("com.rennelio.customer_sm")) {
                        try {
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(
                                    getPackageName(), 0);
                            String oldVersionName = DlbApplication.getInstance().getAppInfo().getVersionNum();
                            // compareVersion returns 1 only when the server's version is newer, so
                            // an equal, older or differently shaped server version skips the
                            // dialog.
                            if (compareVersion(packageInfo.versionName, oldVersionName) > 0) { //后台版本高于app
                                // The dialog's force flag comes from the response. Confirming
                                // starts the download at once when storage write permission is
                                // held; otherwise it requests the permission under code 4098, and
                                // the flow continues in onRequestPermissionsResult.
                                final MessageDialog messageDialog = new MessageDialog(BootActivity.this, appInfo.isForce(), new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (ContextCompat.checkSelfPermission(BootActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(BootActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    4098);
                                        } else {
                                            startUpdateDownload();
                                        }
                                    }
                                });
                                // Cancelling the dialog goes on without updating.
                                messageDialog.setOnCancelListener(new MessageDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        goToNextPage();
                                    }
                                });
                                // A non-empty remark replaces the default text, whether or not the
                                // update is forced.
                                if (appInfo.isForce()) {
                                    if (TextUtils.isEmpty(appInfo.getRemark())) {
                                        messageDialog.setMessage("检测到有新版本,因为产品重大升级，请更新后使用");
                                    } else {
                                        messageDialog.setMessage("检测到有新版本:\n" + appInfo.getRemark());
                                    }
                                } else {
                                    if (TextUtils.isEmpty(appInfo.getRemark())) {
                                        messageDialog.setMessage("检测到有新版本,是否升级到最新版本");
                                    } else {
                                        messageDialog.setMessage("检测到有新版本:\n" + appInfo.getRemark());
                                    }
                                }

                                // Upgrade notes are added only when the response has content.
                                if (!TextUtils.isEmpty(appInfo.getContent())) {
                                    messageDialog.setContent(String.format("\n本次升级内容:\n%s", appInfo.getContent()));
                                }
                                messageDialog.show();
                            } else {
                                goToNextPage();
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            // If the package lookup fails, the update check is skipped.
                            goToNextPage();
                        }
                    }
                    if (getPackageName().equals("com.rennelio.customer_sm")) {
                        new AppInfoApiImpl().getAppInfoPos(new ApiCallback<AppInfoPos>() {
                            @Override
                            public void onSuccess(Object tPos) {
                                ApiResponse<AppInfoPos> apiResponse = (ApiResponse<AppInfoPos>) tPos;
                                if (apiResponse.isSuccess()) {
                                    AppInfoPos appInfoPos = apiResponse.getData();
                                    if (appInfoPos != null) {

                                        // appInfo is the object handed to setAppInfo above. Its
                                        // version name, download address, version number and force
                                        // flag are replaced by the POS values before the
                                        // comparison.
                                        appInfo.setVersionName(appInfoPos.versionName);
                                        appInfo.setDownload(appInfoPos.download);
                                        appInfo.setVersionNum(appInfoPos.versionNum);
                                        appInfo.setForce(appInfoPos.force);
                                        try {
                                            PackageManager packageManager = getPackageManager();
                                            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                            String oldVersionName = DlbApplication.getInstance().getAppInfo().getVersionNum();
                                            if (compareVersion(packageInfo.versionName, oldVersionName) > 0) {
                                                // Same flow as the other branch, but with
                                                // ConfirmDialog and without the remark text.
                                                final ConfirmDialog confirmDialog = new ConfirmDialog(BootActivity.this, appInfo.isForce(), new ConfirmDialog.ConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        if (ContextCompat.checkSelfPermission(BootActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                            ActivityCompat.requestPermissions(BootActivity.this,
                                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                    4098);
                                                        } else {
                                                            startUpdateDownload();
                                                        }
                                                    }
                                                });
                                                confirmDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        goToNextPage();
                                                    }
                                                });
                                                if (appInfo.isForce()) {
                                                    confirmDialog.setMessage("检测到有新版本,因为产品重大升级，请更新后使用");
                                                } else {
                                                    confirmDialog.setMessage("检测到有新版本,是否升级到最新版本");
                                                }
                                                if (!TextUtils.isEmpty(appInfo.getContent())) {
                                                    confirmDialog.setContent(String.format("\n本次升级内容:\n%s", appInfo.getContent()));
                                                }
                                                confirmDialog.show();
                                            } else {
                                                goToNextPage();
                                            }
                                        } catch (PackageManager.NameNotFoundException e) {
                                            goToNextPage();
                                        }
                                    } else {
                                        // A null POS payload, an unsuccessful POS response or a
                                        // failed POS request each skip the update and continue.
                                        goToNextPage();
                                    }
                                } else {
                                    goToNextPage();
                                }


                            }

                            @Override
                            public void onFailure(HttpRequest request, Exception e) {
                                goToNextPage();
                            }
                        });
                    }
                } else {
                    goToNextPage();
                }

            }

            @Override
            public void onFailure(HttpRequest request, Exception ex) {
                goToNextPage();
            }
        });

    }

    /**
     * BootView callback with no effect here.
     */
    @Override
    public void setPresenter(OldUserAdapter presenter) {

    }

    /**
     * Also has no effect here.
     */
    @Override
    public void onUpdateNotNeeded() {

    }

    @Override
    public boolean isUpdateEnabled() {
        // Always reports updates as enabled.
        return true;
    }

    /**
     * Compares dot-separated versions segment by segment from the left. It returns 1 when rsvs is
     * greater at the first differing segment, otherwise 0. For "1.2.3" against "1.3.0", the first
     * segments match and 3 > 2 gives 1; "1.4" against "1.3" gives 0. Versions with different
     * segment counts, such as "1.2" and "1.2.1", are never compared and give 0. A non-numeric
     * segment makes Integer.valueOf throw NumberFormatException.
     */
    public int compareVersion(String pvs, String rsvs) {
        int result = 0;
        String[] pvs1 = pvs.split("\\.");
        String[] rsvs1 = rsvs.split("\\.");
        if (pvs1.length == rsvs1.length) {
            for (int i = 0; i < pvs1.length; i++) {
                int pv = Integer.valueOf(pvs1[i]);
                int rsv = Integer.valueOf(rsvs1[i]);
                if (rsv > pv) {
                    result = 1;
                    break;
                } else if (rsv < pv) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The key is only read here; this class never writes it.
     */
    protected boolean isFirstBoot() {
        return preferences().getBoolean("first_boot", true);
    }

}
