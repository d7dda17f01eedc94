package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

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
        // idleFor moves the paused main looper's clock forward, and without it the update check
        // posted 500 ms ahead would not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return boot;
    }

    /** Waits for the screen the splash routes to (answers come back on the main looper). */
    Intent nextScreen(final BootActivity boot) throws Exception {
        // Uses peek so the start stays recorded for the get below, and polls because the server's
        // answers arrive later on the main looper.
        waitFor(() -> shadowOf(boot).peekNextStartedActivity() != null);
        assertTrue(boot.isFinishing());
        return shadowOf(boot).getNextStartedActivity();
    }

    Intent routeFromBoot() throws Exception {
        return nextScreen(launch());
    }


    @Test
    public void afterTheGuideWithoutAKeyPairGoesToLogin() throws Exception {
        // Setting app_fir to false marks the guide as already seen, and with no key pair saved the
        // splash sends the user to login.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "app_fir", false);

        assertEquals(LoginActivity.class.getName(), routeFromBoot().getComponent().getClassName());
    }

    @Test
    public void aSavedKeyPairLogsInAgainAndOpensTheMainScreen() throws Exception {
        SpUtils.putBoolean(app, "app_fir", false);
        // The saved SYSADMIN user, the key pair for C1001 and the shop list let the splash log in
        // again without the form.
        session(user("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\"}"), keyPair("C1001"), shops());

        assertEquals(ContainerActivity.class.getName(), routeFromBoot().getComponent().getClassName());
    }

    @Test
    public void afterALogoutGoesToTheRecentAccounts() throws Exception {
        // start_old set to true sends the splash to the recent-accounts list instead of login.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "start_old", true);

        assertEquals(EveryNumberActivity.class.getName(), routeFromBoot().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalledAndTheSplashGoesOn() throws Exception {
        StateAccess.obj(server, "appInfo").addProperty("versionNum", "1.0.0.1");
        // the VM policy a device sets for the manifest's target (its startActivity then checks the intent's file URIs)
        ReflectionHelpers.callStaticMethod(StrictMode.class, "initVmDefaults", ClassParameter.from(ApplicationInfo.class, app.getApplicationInfo()));
        try {
            final BootActivity boot = launch();
            // The offer is the DlbDialog fragment with that tag, and it appears only after the
            // version reply comes back.
            waitFor(() -> boot.getSupportFragmentManager().findFragmentByTag("DlbDialog") != null);

            ((DlbDialog) boot.getSupportFragmentManager().findFragmentByTag("DlbDialog")).getDialog().findViewById(R.id.tv_dia_affirm).performClick();

            assertEquals(GuideActivity.class.getName(), nextScreen(boot).getComponent().getClassName());
            Intent install = nextScreen(boot); // started just before the guide (the host gives the newest first)
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("1.0.0.1", new String(new ZipFile(install.getData().getPath()).getInputStream(new ZipEntry("version")).readAllBytes()));
            // the host records the intent before that check: make it again (it throws on an intent the device refuses)
            ReflectionHelpers.callInstanceMethod(install, "prepareToLeaveProcess", ClassParameter.from(Context.class, app));
        } finally {
            // Setting the policy back to LAX undoes initVmDefaults, so the stricter file-URI
            // checks do not carry over into other tests in the same JVM.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
            StateAccess.obj(server, "appInfo").addProperty("versionNum", "1.0.0.0");
        }
    }

    @Test
    public void aForcedUpdateWithNotesOffersOnlyTheUpdate_andAnInterruptedStorageRequestIsAnswered() throws Exception {
        StateAccess.obj(server, "appInfo").addProperty("versionNum", "1.0.0.1");
        // A forced update with notes must show the notes as the dialog message and hide the cancel
        // button, leaving only the update choice.
        StateAccess.obj(server, "appInfo").addProperty("force", true);
        StateAccess.obj(server, "appInfo").addProperty("content", "修复问题");
        try {
            final BootActivity boot = launch();
            waitFor(() -> boot.getSupportFragmentManager().findFragmentByTag("DlbDialog") != null);
            View dialog = ((DlbDialog) boot.getSupportFragmentManager().findFragmentByTag("DlbDialog")).getDialog().getWindow().getDecorView();
            assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_dia_message)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_dia_cancle).getVisibility());
            // The empty permission and result arrays model an interrupted request, and the test
            // only needs this call to return without throwing.
            boot.onRequestPermissionsResult(116, new String[0], new int[0]);
        } finally {
            StateAccess.obj(server, "appInfo").addProperty("versionNum", "1.0.0.0");
            // All three appInfo fields are put back, so later tests get a plain check with no
            // update.
            StateAccess.obj(server, "appInfo").addProperty("force", false);
            StateAccess.obj(server, "appInfo").addProperty("content", "");
        }
    }
}
