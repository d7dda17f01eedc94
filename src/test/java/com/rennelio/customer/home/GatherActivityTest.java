/*
 * Drives the payment-collection screen. An amount is keyed in, and confirming opens the scanner. A
 * QR bitmap of the payer's code is fed to the scanner, and the screen then follows the order until
 * it is paid, fails or times out. paidToday() reads the day's paid count through HomeApi so a
 * success can be checked on the server side. advance() moves time forward to step through the
 * polling.
 */
package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.activity.GatherActivity;
import com.rennelio.customer.home.api.HomeApi;
import com.rennelio.customer.home.bean.TodayDataVO;
import com.rennelio.customer.utils.NetworkUtils;
import com.rennelio.customer.zbar.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GatherActivityTest extends HomeTestBase {

    /**
     * Stays null when a test never opens the screen, which is why close() checks it.
     */
    private ActivityController<GatherActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private GatherActivity open() {
        controller = Robolectric.buildActivity(GatherActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Types on the keypad, confirms, and lets the camera see the payer's code. */
    private void collect(GatherActivity activity, String payCode, int... keys) {
        for (int key : keys) {
            // Each id is one keypad button, pressed in the given order.
            activity.findViewById(key).performClick();
        }
        activity.findViewById(R.id.bt_pay_ok).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The frame is static and is read while the scanner is set up, so it is set just before
        // and cleared right after; later scanner launches then cannot see this code.
        CaptureActivity.frame = NetworkUtils.createQrBitmap(payCode);
        Robolectric.buildActivity(CaptureActivity.class, capture).setup();
        CaptureActivity.frame = null;
        settle();
    }

    private int paidToday() {
        // Stays -1 if the statistic never arrives, so the before + 1 comparison cannot pass by
        // accident.
        final int[] count = {-1};
        // The range runs from 1000000000 up to Long.MAX_VALUE, so any order time above that start
        // is counted.
        new HomeApi().orderStatistic("1000000000", String.valueOf(Long.MAX_VALUE), new ApiCallback<TodayDataVO>() {
            @Override
            public void onSuccess(Object response) {
                count[0] = Integer.parseInt(((TodayDataVO) ((ApiResponse) response).getData()).totalCount);
            }
        });
        settle();
        return count[0];
    }

    private String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void scanCollectsThePaymentAndEndsWhenPaid() {
        loginAdmin();
        int before = paidToday();
        GatherActivity activity = open();
        collect(activity, "134567890123456789", R.id.key1, R.id.key2, R.id.key10, R.id.key5);
        assertTrue(activity.isProgressShowing());
        // 1500 ms is enough for the polling to see the paid status and hide the progress.
        advance(1500);
        assertFalse(activity.isProgressShowing());
        assertEquals(null, dialogMessage());
        // One more paid order than before shows that the payment was recorded.
        assertEquals(before + 1, paidToday());
    }

    @Test
    public void clerkPaysThroughItsMachine_andAFailedOrderShowsItsReason() {
        loginClerk();
        GatherActivity activity = open();
        collect(activity, "284567890123456789", R.id.key6, R.id.key0, R.id.key0, R.id.key0, R.id.key0, R.id.key0);
        advance(1500);
        // The server refuses this clerk's order, and its reason becomes the dialog message.
        assertEquals("超出单笔收款限额", dialogMessage());
    }

    @Test
    public void aPaymentStillWaitingAfterThePollingBudgetTimesOut() {
        loginAdmin();
        GatherActivity activity = open();
        collect(activity, "134567890123456780", R.id.key2, R.id.key0, R.id.key0, R.id.key0);
        // At 30 s the order is still waiting and the progress stays; by 36 s the timeout message
        // has replaced it, so the polling budget ends between those times.
        advance(30000);
        assertTrue(activity.isProgressShowing());
        advance(6000);
        assertEquals("订单超时，请到订单管理查看支付结果", dialogMessage());
    }
}
