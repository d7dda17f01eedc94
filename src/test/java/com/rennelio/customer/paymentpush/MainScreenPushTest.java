/*
 * Covers what the main container screen starts for push once a shop owner is signed in. A payment
 * recorded on the server is spoken, notified and acknowledged, then either opens the pay-success
 * screen or, with the popup switch on, opens nothing. Other tests publish a message and wait for
 * the tab's red dot, cut the network through connectivity broadcasts, and replay the screen's
 * repeating alarm into InDoorPushServices after the server drops its sessions. openMainScreen
 * empties the started-activity queue so that each test reads only what the payment starts, and
 * each test destroys its controller at the end.
 */
package com.rennelio.customer.paymentpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.application.activity.PaySuccessActivity;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenPushTest extends PushTestSupport {

    /** The main screen as the login opens it for a shop owner; started activities so far are dropped. */
    private ActivityController<ContainerActivity> openMainScreen() throws Exception {
        // The user and shop are stored before the screen is built, so the screen is created with
        // that session in place.
        signedIn("{\"role\":\"SHOPOWNER\",\"loginId\":\"13800000001\",\"password\":\"shop123\"}");
        ActivityController<ContainerActivity> main = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(app, ContainerActivity.class)).setup();
        // The flag turns true once the server answers the socket login. A test that clears it
        // beforehand gets a wait that only ends on this login.
        await(() -> SpUtils.getBoolean(app, "My_Jupsh_Message_New", false));
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the started activities so that a later getNextStartedActivity returns only what a
        // payment opens.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the permission request and the first screens of onCreate
        }
        return main;
    }

    /**
     * Set by screenAfterPayment so a test can read back the order number and acknowledgement the
     * server recorded.
     */
    private JsonObject order;

    private Intent screenAfterPayment(ContainerActivity main, double amount, String sentence) throws Exception {
        // Shop 20001 is the same shop that signedIn stores as the current one.
        order = server.recordPayment("20001", null, amount);
        // Waits for speech, then idles the looper so the screen's main-thread reaction has run
        // before the queue is read. The result is null when nothing was started.
        await(() -> spoken().contains(sentence));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theMainScreenStartsThePushAndAPaymentOpensThePaySuccessScreen() throws Exception {
        SpUtils.putBoolean(app, "My_Jupsh_Message_New", false);
        ActivityController<ContainerActivity> main = openMainScreen();
        Intent paid = screenAfterPayment(main.get(), 18, "哆啦宝收款18.00元");
        assertEquals(PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("¥ 18.00", paid.getStringExtra("amount"));
        String num = order.get("num").getAsString();
        // The screen receives the order number with the same prefix that the event uses.
        assertEquals("订单号" + num, paid.getStringExtra("orderNum"));
        // The notification names only the last four characters of the order number; for example,
        // an order ending in 1234 is shown with the tail 1234.
        assertTrue(notifications().contains("哆啦宝收款18.00元,订单尾号" + num.substring(num.length() - 4)));
        // noticeAcked on the server's order shows that the client acknowledged the notice.
        assertTrue(order.has("noticeAcked"));
        main.destroy();
    }

    @Test
    public void withThePopupSwitchOnAPaymentIsOnlySpoken() throws Exception {
        SpUtils.putBoolean(app, "My_Jupsh_Message_New", false);
        // With this switch set to true, no pay-success screen is started and only speech follows.
        SpUtils.putBoolean(app, "My_On_Off_POPUP", true);
        ActivityController<ContainerActivity> main = openMainScreen();
        assertNull(screenAfterPayment(main.get(), 7, "哆啦宝收款7.00元"));
        main.destroy();
    }

    @Test
    public void aPublishedMessageShowsTheRedDotOnTheMessageTabAndANotification() throws Exception {
        ActivityController<ContainerActivity> main = openMainScreen();
        JsonObject message = server.addMessage("门店公告", "今晚提前打烊", "https://h5.merchant.example/app/message/3.htm", false);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Idles inside the poll because the red dot is changed by main-thread work.
            return main.get().findViewById(R.id.iv_container_red).getVisibility() == View.VISIBLE;
        });
        assertTrue(notifications().contains("您收到一条消息~"));
        await(() -> message.has("noticeAcked"));
        main.destroy();
    }

    /**
     * Builds a NetworkInfo whose detailed state has the same name as the plain state, for example
     * CONNECTED for CONNECTED, so both fields agree.
     */
    private static void network(ConnectivityManager cm, int type, NetworkInfo.State state) {
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
    }

    @Test
    public void aNetworkChangeReopensAClosedSocketAndNoNetworkIsToasted() throws Exception {
        ActivityController<ContainerActivity> main = openMainScreen();
        // The socket is closed first so that the later reconnect can be seen through the login
        // flag.
        DlbApplication.getPushManager().disconnect();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        // With both Wi-Fi and mobile down, the broadcast produces the no-network toast and the
        // socket stays closed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(DlbApplication.getPushManager().isSocketClosed());

        // Cleared before the reconnect so the wait below only passes on a fresh login answer.
        SpUtils.putBoolean(app, "My_Jupsh_Message_New", false);
        network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> SpUtils.getBoolean(app, "My_Jupsh_Message_New", false));
        main.destroy();
    }

    @Test
    public void theMainScreensAlarmReconnectsAfterTheServerClosedTheSocketAndThePendingNoticeArrives() throws Exception {
        ActivityController<ContainerActivity> main = openMainScreen();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The main screen has scheduled a repeating alarm every 5000 ms. Its saved intent is
        // replayed below as the alarm firing.
        assertEquals(5000, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The server ends its sessions, and the client sees the closed socket before the payment
        // is recorded. The notice can therefore only arrive after the alarm-started service
        // reconnects.
        server.push.dropSessions();
        await(() -> DlbApplication.getPushManager().isSocketClosed());
        JsonObject order = server.recordPayment("20001", null, 6);
        // Creating and starting the service with the alarm's intent replays the alarm.
        Robolectric.buildService(InDoorPushServices.class, fired).create().startCommand(0, 1);
        await(() -> spoken().contains("哆啦宝收款6.00元"));
        assertTrue(order.has("noticeAcked"));
        main.destroy();
    }
}
