package com.rennelio.customer.mysetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.api.PassportApi;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server on a free port, and the session a login leaves behind (seed accounts). */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingTestBase {
    static final String ADMIN = "13900000000", OWNER = "13800000001", CLERK = "13800000002";
    protected StandInServer server;
    protected Context app;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("dlb.server", "127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("dlb.server");
    }

    /** Stores what a login leaves: the user, its shops, the current shop and the machine key pair. */
    protected UserInfo signIn(String loginId, String password, String role, String name, String... shops) {
        boolean admin = "SYSADMIN".equals(role);
        UserInfo user = new Gson().fromJson("{loginId:'" + loginId + "',role:'" + role + "',name:'" + name
                + "',phoneNum:'" + loginId + "',password:'" + password + "',actons:["
                + (admin ? "'clerkManageShopSelect'" : "") + "]}", UserInfo.class);
        List<ShopInfo> list = new ArrayList<>();
        for (String s : shops) {
            ShopInfo shop = new ShopInfo();
            shop.setShopNum(s.split(":")[0]);
            shop.setShopName(s.split(":")[1]);
            shop.setShopOwner("SHOPOWNER".equals(role));
            list.add(shop);
        }
        final PermissionVO[] permission = new PermissionVO[1];
        new PassportApi().createAuthorization(user.getRealLogin(), password, admin ? "10001002003" : list.get(0).getShopNum(),
                "robolectric", new ApiCallback<PermissionVO>() {
                    @Override
                    public void onSuccess(Object response) {
                        permission[0] = (PermissionVO) ((ApiResponse) response).getData();
                    }
                });
        waitFor(() -> permission[0] != null);
        if (admin) {
            permission[0].getKeyPair().setOwnerNum("10001002003");
        }
        KeyPairCrypto.saveKeyPair(app, permission[0].getKeyPair());
        user.machineNum = permission[0].getMachine().getNum();
        DlbApplication.getInstance().clearDeviceCache();
        DlbApplication.setInForeground(admin);
        LoginStore.saveObject(app, user, "login_current_user.dat");
        LoginStore.saveObject(app, list, "login_userShop.dat");
        LoginStore.saveObject(app, list.get(0), "login_current_shop.dat");
        return user;
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
    protected void waitFor(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 250; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            assertTrue("timed out", done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A view of the newest showing dialog that holds it. */
    protected View inDialog(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows that view");
    }

    /** The view of an adapter row, after laying the list out. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
