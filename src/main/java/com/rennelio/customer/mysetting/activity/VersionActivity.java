/*
 * Shows the installed version and offers an update when the server reports a newer one. On
 * creation, the installed versionName is compared with the server version held in the
 * application's AppInfo. If the server version is newer, the update dialog is shown and
 * hasNewVersion is set. The button shows the dialog again or a "no new version" toast. Confirming
 * the dialog checks the storage write permission. If it is granted, the APK is downloaded with the
 * AppInfo download address and force flag; if not, it is requested and onRequestPermissionsResult
 * starts the download.
 */
package com.rennelio.customer.mysetting.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.domain.AppInfo;
import com.rennelio.customer.utils.ApkDownloader;

/**
 * 版本查看界面
 */
public class VersionActivity extends DlbBaseActivity implements View.OnClickListener {


    /**
     * Set only when the startup comparison finds a newer server version; the button click reads
     * it.
     */
    boolean hasNewVersion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setupVersionInfo();
    }

    private void setupVersionInfo() {
        setTitleAndReturnRight("检查更新");
        TextView versionText = (TextView) findViewById(R.id.txt_current_version);
        Button updateBtn = (Button) findViewById(R.id.btn_detect_version);
        setOnClickListener(this, updateBtn);
        // AppInfo is read here without a null check. SettingFragment only opens this screen when
        // AppInfo is present.
        String serverVersion = DlbApplication.getInstance().getAppInfo().getVersionNum();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(String.format("当前版本：%s", info.versionName));
            // If the package lookup fails, the catch below leaves the version text unset and skips
            // the comparison.
            if (compareVersion(info.versionName, serverVersion) > 0) {
                showUpdateDialog();
                hasNewVersion = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

    }


    /**
     * 比较版本号的大小,后者大则返回1,否则返回0
     *
     * @param version1   当前版本号
     * @param newVersion 最新版本号
     * @return 1 表示有新版本
     */
    public int compareVersion(String version1, String newVersion) {
        try {
            String[] version1Array = version1.split("\\.");
            String[] version2Array = newVersion.split("\\.");
            // Holds the server version padded to exactly four parts. The current version is padded
            // inline in the loop below.
            String[] finalVerion = new String[4];

            // Both versions are treated as padded with zeros to four parts. Any parts beyond the
            // fourth are ignored.
            for (int i = 0; i < 4; i++) {
                if (version2Array.length - 1 < i) {
                    finalVerion[i] = "0";
                } else {
                    finalVerion[i] = version2Array[i];
                }
            }
            for (int i = 0; i < 4; i++) {
                // Parts are compared left to right and the first difference decides. Example:
                // current "1.2.3" against new "1.3" gives 1,2,3,0 against 1,3,0,0; part 0 is
                // equal, then 3 > 2 at part 1, so the result is 1.
                int newV = i < version1Array.length ? Integer.valueOf(version1Array[i]) : 0;
                int oldV = Integer.valueOf(finalVerion[i]);
                if (oldV > newV) return 1;
                else if (oldV < newV) return 0;
            }
            return 0;
        } catch (Exception e) {
            // A non-numeric part (NumberFormatException) or a null argument lands here, so the
            // result is 0 and no update is offered.
            return 0;
        }

    }

    /**
     * 开始下载APK
     */
    private void startDownload() {
        ApkDownloader downloader = new ApkDownloader(this,
                DlbApplication.getInstance().getAppInfo().getDownload());
        downloader.download(DlbApplication.getInstance().getAppInfo().isForce());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used in mAffirmClick. Results for other codes are ignored here.
        if (requestCode == 0x74) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else showToastInfo("本地存储权限功能被禁止，无法更新");
        }
    }


    /**
     * 显示升级对话框
     */
    private void showUpdateDialog() {
        final AppInfo atpte = DlbApplication.getInstance().getAppInfo();
        // Uses the server remark as the message when there is one, otherwise a default prompt.
        DlbDialog dialog = TextUtils.isEmpty(atpte.getRemark()) ?
                DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", "检测到有新版本,是否升级到最新版本", "取消", "确认") :
                DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", atpte.getRemark(), "取消", "确认");
        // Non-empty upgrade content replaces either message chosen above.
        if (!TextUtils.isEmpty(atpte.getContent())) {
            dialog = DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", String.format("\n本次升级内容:\n%s", atpte.getContent()), "取消", "确认");
        }
        dialog.setListener(new DlbDialog.DlbDialogListener() {
            @Override
            public void mCancleClick() {

            }

            @Override
            public void mAffirmClick() {

                // Downloads at once if storage write permission is already granted. Otherwise it
                // asks first and continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(VersionActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(VersionActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 0x74);
                else startDownload();

            }
        });
    }


    /**
     * 控件点击事件监听
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_detect_version:
                // The dialog is only reachable again if the startup comparison already found a
                // newer version; nothing is fetched again here.
                if (hasNewVersion) {
                    showUpdateDialog();
                } else {
                    showToastInfo("未检测到新版本");
                }
                break;
        }
    }
}
