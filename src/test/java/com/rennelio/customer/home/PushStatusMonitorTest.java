package com.rennelio.customer.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.api.PassportApi;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.home.presenter.PushStatusMonitor;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushStatusMonitorTest extends HomeTestBase {

    @After
    public void closeSocket() {
        DlbApplication.getPushManager().disconnect();
    }

    /** The screen comes on; true when this process's push socket then logs in to the server within the time. */
    private boolean pushLogsInAfterScreenOn(long millis) throws InterruptedException {
        PushStatusMonitor monitor = new PushStatusMonitor(app);
        monitor.start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < millis && !loggedIn(); t += 20) {
            Thread.sleep(20);
        }
        monitor.stop();
        return loggedIn();
    }

    /** A push client an earlier test left starting writes the same login flag: only an open socket of this one counts. */
    private boolean loggedIn() {
        return !DlbApplication.getPushManager().isSocketClosed() && SpUtils.getBoolean(app, "My_Jupsh_Message_New", false);
    }

    @Test
    public void screenOnReconnectsThePushSocket_onlyWhenNetworkPushIsOn() throws InterruptedException {
        loginClerk();
        // the device's key pair, as the login gets it
        new PassportApi().createAuthorization("13800000002", "clerk123", "20001", "T1", new ApiCallback<PermissionVO>() {
            @Override
            public void onSuccess(Object response) {
                KeyPairCrypto.saveKeyPair(app, ((PermissionVO) ((ApiResponse) response).getData()).getKeyPair());
            }
        });
        settle();
        SpUtils.putBoolean(app, "Net_Work_Push", false);
        assertFalse(pushLogsInAfterScreenOn(1000));
        SpUtils.putBoolean(app, "Net_Work_Push", true);
        assertTrue(pushLogsInAfterScreenOn(10000));
    }
}
