package com.rennelio.customer.application.presenter;

import okhttp3.Request;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.api.SystemApi;
import com.rennelio.customer.application.view.BootView;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.AppInfo;

/**
 * Fetches app info and offers an update only when the server version is newer. Otherwise it
 * goes on (navigateNext). The listener must also be an Activity, because the permission calls
 * cast it to one.
 */
public class UpdateChecker {
    FragmentManager activity;
    SystemApi api;
    BootView listener;

    public UpdateChecker(FragmentManager activity, BootView listener) {
        this.activity = activity;
        this.listener = listener;
        api = new SystemApi();
    }

    public void checkUpdate(String requestParam) {
        api.getSystemInfo(requestParam, new ApiCallback<AppInfo>() {
            @Override
            public void onSuccess(Object o) {
                ApiResponse response = (ApiResponse) o;
                if (response.isSuccess()) {
                    AppInfo appInfo = ((AppInfo) response.getData());
                    // Stores the info globally first; the version compared below is read back from
                    // that stored copy.
                    DlbApplication.getInstance().setAppInfo(appInfo);
                    String serverVersion = DlbApplication.getInstance().getAppInfo().getVersionNum();
                    showUpdateDialog(appInfo, serverVersion);
                } else {
                    listener.navigateNext();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                listener.navigateNext();
            }
        });
    }

    private void showUpdateDialog(AppInfo appInfo, String serverVersion) {
        // 0 covers equal, older, or a differing number of version parts; all of these skip the
        // update.
        if (this.compareVersion(AppConstants.versionName, serverVersion) > 0) {
            // The force flag picks the variant with the trailing true. A non-empty remark replaces
            // the default message.
            DlbDialog dialog;
            // Non-empty content is used as the message in place of the remark or default text; the
            // force flag still picks the variant.
            if (!TextUtils.isEmpty(appInfo.getContent())) {
                dialog = appInfo.isForce() ? DlbDialog.newInstance(activity, "更新提示", appInfo.getContent(), "取消", "确认", true) : DlbDialog.newInstance(activity, "更新提示", appInfo.getContent(), "取消", "确认");
            } else {
                dialog = appInfo.isForce() ? (TextUtils.isEmpty(appInfo.getRemark()) ? DlbDialog.newInstance(activity, "系统提示", "检测到有新版本,因为产品重大升级，请更新后使用", "取消", "确认", true) : DlbDialog.newInstance(activity, "更新提示", appInfo.getRemark(), "取消", "确认", true)) : (TextUtils.isEmpty(appInfo.getRemark()) ? DlbDialog.newInstance(activity, "更新提示", "检测到有新版本,是否升级到最新版本", "取消", "确认") : DlbDialog.newInstance(activity, "更新提示", appInfo.getRemark(), "取消", "确认"));
            }
            dialog.setListener(new DlbDialog.DlbDialogListener() {
                @Override
                public void mAffirmClick() {
                    // The download needs storage access; ask for it first if not yet granted.
                    if (ContextCompat.checkSelfPermission((Activity) listener, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // With request code 116 the grant result goes to the listener's activity.
                        // checkUpdate is not called on this path.
                        ActivityCompat.requestPermissions((Activity) listener, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 116);
                    } else {
                        listener.checkUpdate();
                    }
                }

                @Override
                public void mCancleClick() {
                    listener.navigateNext();
                }
            });
        } else {
            listener.navigateNext();
        }
    }

    // Returns 1 when the server version is newer than the local one, otherwise 0.
    public int compareVersion(String localVersion, String serverVersion) {
        int ret = 0;
        String[] version1 = localVersion.split("\\.");
        String[] version2 = serverVersion.split("\\.");
        if (version1.length == version2.length) {
            for (int i = 0; i < version1.length; i++) {
                if (Integer.valueOf(version1[i]) < Integer.valueOf(version2[i])) {
                    return 1;
                } else if (Integer.valueOf(version1[i]) > Integer.valueOf(version2[i])) {
                    // ret is still 0 here: a newer local part ends the comparison.
                    return ret;
                }
            }
        }
        return ret;
    }
}
