/*
 * Drives the version screen using app info cached on the application, and checks that the about
 * screen shows the text passed in its intent. version() stores the parsed info before the activity
 * is created, so the version check already sees it during setup. The first test follows an offered
 * update through its dialog into a denied storage permission request. The second clicks the detect
 * button when both versions match.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.AppInfo;
import com.rennelio.customer.mysetting.activity.AboutActivity;
import com.rennelio.customer.mysetting.activity.VersionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check against the cached app info; the about text. */
public class VersionAboutTest extends SettingTestBase {

    /**
     * setAppInfo must run before setupActivity, because the update dialog checked in the first
     * test already exists right after setup.
     */
    private VersionActivity version(String json) {
        DlbApplication.getInstance().setAppInfo(new Gson().fromJson(json, AppInfo.class));
        return Robolectric.setupActivity(VersionActivity.class);
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        VersionActivity a = version("{versionNum:'9.0.0.0',content:'修复收款播报'}");
        assertEquals("当前版本：1.0.0.0", ((TextView) a.findViewById(R.id.txt_current_version)).getText().toString());
        assertTrue(((TextView) inDialog(R.id.tv_dia_message)).getText().toString().contains("修复收款播报"));
        inDialog(R.id.tv_dia_affirm).performClick();
        assertEquals(0x74, shadowOf(a).getLastRequestedPermission().requestCode);
        // Empty permission and grant arrays count as not granted, so the handler toasts that
        // storage is blocked instead of updating.
        a.onRequestPermissionsResult(0x74, new String[0], new int[0]);
        assertEquals("本地存储权限功能被禁止，无法更新", toast());
        // compareVersion returns 1 when the second argument is the newer one, including when it is
        // newer only by an extra part, as with 1.0 against 1.0.1.
        assertEquals(1, a.compareVersion("1.0", "1.0.1"));
    }

    @Test
    public void sameVersionHasNoUpdate() {
        // Equal versions leave no dialog, so the toast comes only from the explicit detect click.
        VersionActivity a = version("{versionNum:'1.0.0.0'}");
        a.findViewById(R.id.btn_detect_version).performClick();
        assertEquals("未检测到新版本", toast());
    }

    @Test
    public void aboutShowsTheAppInfoText() {
        Intent start = new Intent(app, AboutActivity.class).putExtra("about", "商户收款助手");
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, start).setup().get();
        assertEquals("商户收款助手", ((TextView) a.findViewById(R.id.tv_about_content)).getText().toString());
    }
}
