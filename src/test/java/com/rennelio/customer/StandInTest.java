package com.rennelio.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The stand-in server on a free port for each test ("dlb.server" points the program at it), a wait that runs the main
 * looper while it answers, and the session a login leaves behind. Robolectric creates each test's application before
 * its @Before, and DlbApplication fixes the chat's addresses then: so each test's server is started, and the setting
 * given, before that, as for a process started with it (before the class's first test, then after each test).
 */
public abstract class StandInTest {
    public static final String CUSTOMER = "10001002003";
    private static StandInServer next;
    protected StandInServer server;
    protected Application app;

    @BeforeClass
    public static void startFirstServer() {
        next = startStandIn();
    }

    @AfterClass
    public static void stopLastServer() {
        stopStandIn(next);
    }

    @Before
    public void startServer() {
        server = next;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        stopStandIn(server);
        next = startStandIn();
        // screens a test leaves open stay subscribed to the default bus (a later scan would pay there too): a new bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    public static StandInServer startStandIn() {
        StandInServer server = StandInServer.start(0);
        System.setProperty("dlb.server", "127.0.0.1:" + server.port());
        return server;
    }

    public static void stopStandIn(StandInServer server) {
        server.stop();
        System.clearProperty("dlb.server");
    }

    /** Runs the main looper until the condition holds (answers come on OkHttp's threads); fails after 15 s. */
    public static void waitFor(Callable<Boolean> done) {
        try {
            long end = System.currentTimeMillis() + 15000;
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static UserInfo user(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }

    /** The key pair a login stores, for the owner number. */
    public static PermissionVO.KeyPair keyPair(String ownerNum) {
        return new Gson().fromJson("{\"accessKey\":\"ak\",\"secretKey\":\"sk\",\"ownerNum\":\"" + ownerNum + "\"}",
                PermissionVO.KeyPair.class);
    }

    /** Shops given as "number:name". */
    public static ArrayList<ShopInfo> shops(String... shops) {
        ArrayList<ShopInfo> list = new ArrayList<>();
        for (String s : shops) {
            ShopInfo shop = new ShopInfo();
            shop.setShopNum(s.split(":")[0]);
            shop.setShopName(s.split(":")[1]);
            list.add(shop);
        }
        return list;
    }

    /** Stores what a login leaves: the user (if any), its shops with the first current, and the key pair. */
    public static void session(UserInfo user, PermissionVO.KeyPair keyPair, List<ShopInfo> shops) {
        Application app = RuntimeEnvironment.getApplication();
        if (user != null) {
            LoginStore.saveObject(app, user, "login_current_user.dat");
        }
        if (!shops.isEmpty()) {
            LoginStore.saveObject(app, shops.get(0), "login_current_shop.dat");
            LoginStore.saveObject(app, new ArrayList<>(shops), "login_userShop.dat");
        }
        KeyPairCrypto.saveKeyPair(app, keyPair);
        DlbApplication.getInstance().clearDeviceCache();
    }
}
