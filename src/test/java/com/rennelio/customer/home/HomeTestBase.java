package com.rennelio.customer.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.utils.SpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

/** A logged-in user of the stand-in server's seed, stored where the login stores it. */
public abstract class HomeTestBase extends StandInTest {

    /** The admin of the seed merchant (customer 10001002003). */
    protected void loginAdmin() {
        login("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\",\"name\":\"王经理\"}",
                CUSTOMER, true);
    }

    /** A clerk of shop 20001, paying through its machine V30001. */
    protected void loginClerk() {
        login("{\"role\":\"CLERK\",\"loginId\":\"13800000002\",\"password\":\"clerk123\",\"name\":\"张店员\","
                + "\"machineNum\":\"V30001\"}", "V30001", false);
    }

    private void login(String user, String ownerNum, boolean admin) {
        session(user(user), keyPair(ownerNum), shops("20001:湖畔茶饮(西湖店)"));
        SpUtils.putString(app, AppConstants.newCustomerNumKey, CUSTOMER);
        DlbApplication.setInForeground(admin);
    }

    /** Lets the answers of the stand-in server arrive and runs what they post to the main looper. */
    protected void settle() {
        Dispatcher calls = HttpClient.getInstance().getClient().dispatcher();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0 && i > 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due, with the server answering in between. */
    protected void advance(long millis) {
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            settle();
        }
    }
}
