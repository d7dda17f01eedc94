/*
 * Checks that on a device reporting a Huawei manufacturer the application picks HuaweiPushClient.
 * Setting the alias to the device name must upload the token to the machine storage endpoint, and
 * a payload handed to a_2.deliverMessage must be spoken and posted as a PaySuccessEvent. The
 * upload's outcome is read from log lines under the dlb tag, because the test has no other handle
 * on that request.
 */
package com.rennelio.customer.paymentpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.support.api.push.a_2;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.paymentpush.channels.HuaweiPushClient;
import com.rennelio.customer.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushTest extends PushTestSupport {

    @BeforeClass
    public static void onAHuaweiDevice() {
        // Set once per class so the manufacturer is already in place when the application chooses
        // its push client, which the first assertion checks.
        ShadowBuild.setManufacturer("HUAWEI");
    }

    @Test
    public void huaweiTokenIsUploadedForTheMachineAndItsMessagesAreAnnounced() throws Exception {
        assertTrue(DlbApplication.getPushClient() instanceof HuaweiPushClient);
        shadowOf(Looper.getMainLooper()).idle();
        DlbApplication.getPushClient().setAlias(app, DlbApplication.getInstance().getDeviceName());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dlb")) {
                // Only the first log line for the storage path decides. If it lacks success, every
                // later poll sees the same line, and the wait times out.
                if (item.msg.contains("/machine/app/device/storage")) {
                    return item.msg.contains("\"result\":\"success\"");
                }
            }
            return false;
        });
        // Sets by hand the flag that startPushAndLogin waits for the socket login to set, because
        // this test never logs the socket in.
        SpUtils.putBoolean(app, "My_Jupsh_Message_New", true);
        a_2.deliverMessage(app, "{\"orderNum\":\"H0000777\",\"amount\":\"9.90\",\"content\":\"收款9.9元\"}".getBytes("UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收款9.9元", spoken().get(0));
        // The event's order number is the prefix plus the last four digits of H0000777, here 0777.
        assertEquals("订单号0777", events.list.get(0).orderNum);
    }
}
