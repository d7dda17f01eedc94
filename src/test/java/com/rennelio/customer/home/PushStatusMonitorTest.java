package com.rennelio.customer.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.home.presenter.PushStatusMonitor;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushStatusMonitorTest extends HomeTestBase {

    private boolean socketOpensAfterScreenOn() throws InterruptedException {
        PushStatusMonitor monitor = new PushStatusMonitor(context);
        monitor.start();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && DlbApplication.getPushManager().isSocketClosed(); i++) {
            Thread.sleep(20);
        }
        monitor.stop();
        return !DlbApplication.getPushManager().isSocketClosed();
    }

    @Test
    public void h11_screenOnReconnectsThePushSocket_onlyWhenNetworkPushIsOn() throws InterruptedException {
        loginClerk();
        SpUtils.putBoolean(context, "Net_Work_Push", false);
        assertFalse(socketOpensAfterScreenOn());
        SpUtils.putBoolean(context, "Net_Work_Push", true);
        assertTrue(socketOpensAfterScreenOn());
    }
}
