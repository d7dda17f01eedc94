package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.mysetting.activity.EveryNumberActivity;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StateAccess;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest extends StandInTest {
    /** Launches the splash as the launcher does; its update check starts 500 ms later. */
    BootActivity launch() {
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
    Intent nextScreen(final BootActivity boot) throws Exception {
        waitFor(() -> shadowOf(boot).peekNextStartedActivity() != null);
        assertTrue(boot.isFinishing());
        return shadowOf(boot).getNextStartedActivity();
    }

    Intent routeFromBoot() throws Exception {
        return nextScreen(launch());
    }


    @Test
    public void c2_afterTheGuideWithoutAKeyPairGoesToLogin() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "app_fir", false);

        assertEquals(LoginActivity.class.getName(), routeFromBoot().getComponent().getClassName());
    }

    @Test
    public void c2_aSavedKeyPairLogsInAgainAndOpensTheMainScreen() throws Exception {
        SpUtils.putBoolean(app, "app_fir", false);
        session(user("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\"}"), keyPair("C1001"), shops());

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
