package com.rennelio.customer.rouleau;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The stand-in server and the merchant's admin session (owner number = the customer, current shop 20001) for the
 * marketing tests, and helpers to let answers arrive and to follow a started screen.
 */
public class RouleauTestSupport {
    public static final String CUSTOMER = "10001002003";
    public StandInServer server;

    public void start() {
        server = StandInServer.start(0);
        System.setProperty("dlb.server", "127.0.0.1:" + server.port());
        Context context = RuntimeEnvironment.getApplication();
        KeyPairCrypto.saveKeyPair(context, new Gson().fromJson(
                "{\"accessKey\":\"ak\",\"secretKey\":\"sk\",\"ownerNum\":\"" + CUSTOMER + "\"}", PermissionVO.KeyPair.class));
        DlbApplication.getInstance().clearDeviceCache();
        ArrayList<ShopInfo> shops = new ArrayList<>();
        for (String[] s : new String[][]{{"20001", "湖畔茶饮(西湖店)"}, {"20002", "湖畔茶饮(滨江店)"}}) {
            ShopInfo shop = new ShopInfo();
            shop.setShopNum(s[0]);
            shop.setShopName(s[1]);
            shops.add(shop);
        }
        LoginStore.saveObject(context, shops.get(0), "login_current_shop.dat");
        LoginStore.saveObject(context, shops, "login_userShop.dat");
    }

    public void stop() {
        server.stop();
        System.clearProperty("dlb.server");
    }

    /** Runs the main looper until the condition holds (answers come from the server's thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lets every request in flight be answered. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, created as Android would create it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The shown dialog fragment of a type. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
