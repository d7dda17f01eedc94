package com.rennelio.customer.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import standin.StandInServer;

/**
 * The stand-in server on a free port, and a logged-in user of its seed stored where the login stores it.
 */
public abstract class HomeTestBase {
    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("dlb.server", "127.0.0.1:" + server.port());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("dlb.server");
    }

    /** The admin of the seed merchant (customer 10001002003). */
    protected void loginAdmin() {
        login("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\",\"name\":\"王经理\"}",
                "10001002003", true);
    }

    /** A clerk of shop 20001, paying through its machine V30001. */
    protected void loginClerk() {
        login("{\"role\":\"CLERK\",\"loginId\":\"13800000002\",\"password\":\"clerk123\",\"name\":\"张店员\","
                + "\"machineNum\":\"V30001\"}", "V30001", false);
    }

    private void login(String user, String ownerNum, boolean admin) {
        LoginStore.saveObject(context, new Gson().fromJson(user, UserInfo.class), "login_current_user.dat");
        ShopInfo shop = new ShopInfo();
        shop.setShopNum("20001");
        shop.setShopName("湖畔茶饮(西湖店)");
        LoginStore.saveObject(context, shop, "login_current_shop.dat");
        LoginStore.saveObject(context, new ArrayList<>(Arrays.asList(shop)), "login_userShop.dat");
        KeyPairCrypto.saveKeyPair(context, new Gson().fromJson("{\"accessKey\":\"ak\",\"secretKey\":\"sk\",\"ownerNum\":\""
                + ownerNum + "\"}", PermissionVO.KeyPair.class));
        SpUtils.putString(context, AppConstants.newCustomerNumKey, "10001002003");
        DlbApplication.getInstance().clearDeviceCache();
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
