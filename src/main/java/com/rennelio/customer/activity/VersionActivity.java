/*
 * Shows the installed version name and compares it with the version number in the application's
 * AppInfo. When the AppInfo version is higher, the update dialog appears at once and hasNewVersion
 * is set so the check button can show it again. Confirming the dialog starts ApkDownloader
 * directly if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests that permission
 * with code 0x1002, and onRequestPermissionsResult then either starts the download or shows an
 * error. The download address and the force flag are also read from AppInfo.
 */
package com.rennelio.customer.activity;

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
import com.rennelio.customer.dialog.MessageDialog;
import com.rennelio.customer.domain.AppInfo;
import com.rennelio.customer.util.ApkDownloader;

public class VersionActivity extends DlbBaseActivity implements View.OnClickListener{
    /**
     * Set only in initViews. It stays false when the package lookup fails or the AppInfo version
     * is not higher.
     */
    boolean hasNewVersion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initViews();
    }

    private void initViews() {
        TextView backText = (TextView) findViewById(R.id.title_iv_left);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) findViewById(R.id.title_text_center);
        titleText.setText("检查更新");
        TextView versionText = (TextView) findViewById(R.id.txt_current_version);
        setClickListeners(this, backText,(Button)findViewById(R.id.btn_detect_version));
        String newVersion = DlbApplication.getInstance().getAppInfo().getVersionNum();
        try{
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionText.setText(String.format("当前版本：%s",info.versionName));
            // The installed name goes first and the AppInfo number second; a positive result means
            // AppInfo is newer.
            if(compareVersion(info.versionName, newVersion) > 0){
                showUpdateDialog();
                hasNewVersion = true;
            }
        }catch (PackageManager.NameNotFoundException e){
        }
    }



    public int compareVersion(String oldVersion, String newVersion) {
        try {
            String[] o = oldVersion.split("\\.");
            String[] n = newVersion.split("\\.");
            String[] news = new String[4];
            for (int i = 0;i < 4;i++){
                if(n.length - 1 < i){
                    news[i] = "0";
                }else {
                    news[i] = n[i];
                }
            }
            for (int i = 0;i < 4;i ++){
                int oNum = i < o.length ? Integer.valueOf(o[i]) : 0;
                int nNum = Integer.valueOf(news[i]);
                if(nNum > oNum){
                    return 1;
                }
                if(nNum < oNum){
                    return 0;
                }
            }
            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The URL and the force flag are read from AppInfo at the moment the download starts.
     */
    private void startDownload() {
        new ApkDownloader(VersionActivity.this, DlbApplication.getInstance().getAppInfo().getDownload()).start(
                DlbApplication.getInstance().getAppInfo().isForce());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code used in showUpdateDialog.
            case 0x1002:
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    startDownload();
                }else {
                    showErrorDialog(this , getResources().getString(R.string.storage_grant_deny));
                }
                break;
            default:
                break;
        }
    }


    /**
     * 显示升级对话框
     */
    private void showUpdateDialog() {
        // A non-empty remark replaces the default message, and content is added as a detail only
        // when it is non-empty.
        AppInfo info = DlbApplication.getInstance().getAppInfo();
        MessageDialog dialog = new MessageDialog(this, new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (ContextCompat.checkSelfPermission(VersionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VersionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x1002);
                } else {
                    startDownload();
                }

            }
        });
        if (TextUtils.isEmpty(info.getRemark())) {
            dialog.setMessage("检测到有新版本,是否升级到最新版本");
        } else {
            dialog.setMessage(info.getRemark());
        }
        if (!TextUtils.isEmpty(info.getContent())) {
            dialog.setDetail(String.format("\n本次升级内容:\n%s", info.getContent()));
        }
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_iv_left:
                onBackPressed();
                break;
            // No new lookup happens here; the button only repeats what initViews found when the
            // activity was created.
            case R.id.btn_detect_version:
                if(hasNewVersion){
                    showUpdateDialog();
                }else {
                    showToast("未检测到新版本");
                }
                break;
        }
    }
}
