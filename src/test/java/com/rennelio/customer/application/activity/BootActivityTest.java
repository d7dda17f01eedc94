package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.activity.EveryNumberActivity;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StateAccess;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest extends StandInServerTest {
    /** Launches the splash as the launcher does; its update check starts 500 ms later. */
    static BootActivity launch() {
        // permissions granted on an earlier start, so the splash asks for none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), BootActivity.class);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return boot;
    }

    /** Waits for the screen the splash routes to (answers come back on the main looper). */
    static Intent nextScreen(final BootActivity boot) throws Exception {
        waitFor(() -> shadowOf(boot).peekNextStartedActivity() != null);
        assertTrue(boot.isFinishing());
        return shadowOf(boot).getNextStartedActivity();
    }

    static Intent routeFromBoot() throws Exception {
        return nextScreen(launch());
    }


    @Test
    public void c2_afterTheGuideWithoutAKeyPairGoesToLogin() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "app_fir", false);

        assertEquals(LoginActivity.class.getName(), routeFromBoot().getComponent().getClassName());
    }

    @Test
    public void c2_aSavedKeyPairLogsInAgainAndOpensTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.putBoolean(app, "app_fir", false);
        Gson gson = new Gson();
        LoginStore.saveObject(app, gson.fromJson("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\"}", UserInfo.class), "login_current_user.dat");
        KeyPairCrypto.saveKeyPair(app, gson.fromJson("{\"accessKey\":\"ak\",\"secretKey\":\"sk\",\"ownerNum\":\"C1001\"}", PermissionVO.KeyPair.class));

        assertEquals(ContainerActivity.class.getName(), routeFromBoot().getComponent().getClassName());
    }

    @Test
    public void c2_afterALogoutGoesToTheRecentAccounts() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "start_old", true);

        assertEquals(EveryNumberActivity.class.getName(), routeFromBoot().getComponent().getClassName());
    }

    @Test
    public void c2_aNewerVersionIsOfferedAndTheSplashGoesOnAfterTheDownload() throws Exception {
        StateAccess.obj(server, "appInfo").addProperty("versionNum", "1.0.0.1");
        try {
            final BootActivity boot = launch();
            waitFor(() -> boot.getSupportFragmentManager().findFragmentByTag("DlbDialog") != null);

            ((DlbDialog) boot.getSupportFragmentManager().findFragmentByTag("DlbDialog")).getDialog().findViewById(R.id.tv_dia_affirm).performClick();

            assertEquals(GuideActivity.class.getName(), nextScreen(boot).getComponent().getClassName());
        } finally {
            StateAccess.obj(server, "appInfo").addProperty("versionNum", "1.0.0.0");
        }
    }
}
