/*
 * Tests how payment notices reach speech, events and notifications: over the socket, through
 * JPushInterface.deliverMessage, while muted, and through the discount and member-card templates.
 * Every test except the template fetch first logs the socket in with startPushAndLogin, and a
 * payment recorded on the server is what the socket then delivers. The silence test raises the
 * server's heartbeat to 60000, sleeps past the limit, and restores 10000 in finally so later tests
 * keep the usual interval.
 */
package com.rennelio.customer.paymentpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;
import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest extends PushTestSupport {

    private JsonObject pay(double amount) {
        return server.recordPayment("20001", null, amount);
    }

    @Test
    public void vendorMessageAnnouncedThroughJPushButADuplicateOfTheSocketNoticeOnlyOnce() throws Exception {
        assertTrue(DlbApplication.getPushClient() instanceof com.rennelio.customer.paymentpush.channels.JPushClient);
        DlbApplication.getPushClient().setAlias(app, "M1");
        // The alias set through the push client is read back from JPushInterface.
        assertEquals("M1", JPushInterface.getAlias());
        startPushAndLogin();
        JsonObject order = pay(8);
        await(() -> spoken().size() == 1);
        // A vendor copy of the socket notice, carrying the same order number, is not spoken again.
        // The following message with a new order number is spoken, giving two lines in total.
        JPushInterface.deliverMessage(app, "{\"orderNum\":\"" + order.get("num").getAsString()
                + "\",\"amount\":\"8.00\",\"content\":\"收款8元\"}");
        JPushInterface.deliverMessage(app, "{\"orderNum\":\"X0009871\",\"amount\":\"3.00\",\"content\":\"收款3元\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, spoken().size());
        assertEquals("收款3元", spoken().get(1));
        assertEquals("¥ 3.00", events.list.get(1).amount);
    }

    @Test
    public void mutedNoticesAreAckedButNotAnnounced() throws Exception {
        startPushAndLogin();
        // Muting on the push manager still lets the socket notice be acknowledged, which the wait
        // below checks.
        DlbApplication.getPushManager().setNotifyEnabled(false);
        JsonObject order = pay(5);
        await(() -> order.has("noticeAcked"));
        // Even with this switch on, nothing is spoken, posted or notified while muted, whether it
        // arrives over the socket or through the vendor message.
        SpUtils.putBoolean(app, "My_On_Off_Message_New", true);
        JPushInterface.deliverMessage(app, "{\"orderNum\":\"X0001234\",\"amount\":\"3.00\",\"content\":\"收款3元\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Gives background handling time to act before the emptiness checks, which would otherwise
        // pass trivially.
        Thread.sleep(200);
        assertTrue(spoken().isEmpty());
        assertTrue(events.list.isEmpty());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void discountAndMemberCardNoticesFillTheirTemplatesWithChineseDigits() throws Exception {
        startPushAndLogin();
        // Both orders are changed while holding server.state, so the server cannot send either one
        // before its extra fields are set.
        synchronized (server.state) {
            JsonObject discounted = pay(20);
            discounted.addProperty("discountAmount", "5.00");
            JsonObject card = pay(100);
            card.addProperty("num", "13912345678");
            card.addProperty("businessType", "CARD_PAY");
            card.addProperty("orderType", "PURCHASE");
        }
        await(() -> spoken().size() == 2);
        // A discountAmount appends the coupon sentence after the usual amount line.
        assertTrue(spoken().contains("哆啦宝收款20.00元。使用代金券5.00元"));
        // CARD_PAY with PURCHASE selects the member-card template, and the last four digits of the
        // num, 5678, are read out as Chinese digits.
        assertTrue(spoken().contains("您有一位会员成功办理100.00元会员卡，会员手机尾号五六七八"));
    }

    @Test
    public void payTemplatesAreFetchedForTheAccount() throws Exception {
        // Fetches with the seed owner's login, shop 20001 and this device's name. The outcome is
        // visible only in the dlb log.
        new PaySuccessTemplateFetcher().fetchTemplates("13800000001", "shop123", "20001",
                DlbApplication.getInstance().getDeviceName());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dlb")) {
                // As with any first-match scan here, a first matching line without the template
                // name keeps the wait false until it times out.
                if (item.msg.contains("/passport/pay/success/template/list")) {
                    return item.msg.contains("默认收款成功模板");
                }
            }
            return false;
        });
    }

    @Test
    public void aServerSilentFor30SecondsIsDropped() throws Exception {
        PushServer.heartbeatMillis = 60000;
        try {
            startPushAndLogin();
            // The socket is still open at 25 seconds and closed by 31 seconds, which puts the
            // silence limit between those two checks.
            Thread.sleep(25000);
            assertFalse(DlbApplication.getPushManager().isSocketClosed());
            Thread.sleep(6000);
            assertTrue(DlbApplication.getPushManager().isSocketClosed());
        } finally {
            PushServer.heartbeatMillis = 10000;
        }
    }
}
