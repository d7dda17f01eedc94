/*
 * Runs LoginPresenterExtended's login chain against the server, using a bare activity host that
 * records the outcome. LoginHost implements AdminLoginView, stores onLoginSuccess or onLoginFailed
 * in a nullable Boolean and collects every toast. login() starts the presenter and polls until
 * that Boolean is set, then the tests read what LoginStore, KeyPairCrypto and SpUtils hold.
 */
package com.rennelio.customer.application.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.view.AdminLoginView;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.UserListAdapter;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** LoginPresenter's login chain (login, shops, key pair, menu permissions) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest extends StandInTest {
    private LoginHost host;

    /** The login screen's part the presenter talks to. */
    public static class LoginHost extends Activity implements AdminLoginView {
        final List<String> toasts = new ArrayList<>();
        /**
         * Stays null until the presenter reports, and being a Boolean rather than a boolean lets
         * the wait tell "no answer yet" apart from a failure.
         */
        Boolean succeeded;

        @Override public void onLoginSuccess() { succeeded = true; }
        @Override public void onLoginFailed() { succeeded = false; }
        /**
         * Returns true, so every login in these tests runs with remember on.
         */
        @Override public boolean isRemember() { return true; }
        @Override public void setUserListAdapter(UserListAdapter adapter) { }
        @Override public void showProgress(String msg) { }
        @Override public void showCancelableProgress(String msg) { }
        @Override public void hideProgress() { }
        @Override public boolean isProgressShowing() { return false; }
        @Override public void showToastInfo(String info) { toasts.add(info); }
    }

    @Before
    public void setUp() {
        // Only onCreate is run, since the host has no layout and the presenter reaches it only
        // through the view callbacks.
        host = Robolectric.buildActivity(LoginHost.class).create().get();
    }

    private void login(String loginId, String password, boolean admin) throws InterruptedException {
        new LoginPresenterExtended(host).login(loginId, password, admin);
        waitFor(() -> host.succeeded != null);
    }

    @Test
    public void clerkLogsInToHisOnlyShopUnderTheMachinesKey() throws Exception {
        login("13800000002", "clerk123", false);

        assertEquals(Boolean.TRUE, host.succeeded);
        UserInfo user = LoginStore.loadCurrentUser(host);
        assertEquals("CLERK", user.getRole());
        // A clerk has no actions, and 20001 serves as both his customerInfoNum and his current
        // shop.
        assertTrue(user.getActons().isEmpty());
        assertEquals("20001", user.customerInfoNum);
        assertEquals("20001", LoginStore.loadCurrentShop(host).getShopNum());
        // For a clerk the owner number saved is the user's machineNum, while newCustomerNumKey
        // holds 10001002003.
        assertEquals(user.machineNum, LoginStore.getOwnerNum(host));
        assertEquals("10001002003", SpUtils.getString(host, AppConstants.newCustomerNumKey, ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        login("13900000000", "wrong", true);

        assertEquals(Boolean.FALSE, host.succeeded);
        // The first toast is the server's own error message.
        assertEquals("用户名或密码错误", host.toasts.get(0));
        // A failed login must leave neither a saved user nor a key pair behind.
        assertNull(LoginStore.loadCurrentUser(host));
        assertFalse(KeyPairCrypto.hasKeyPair(host));
    }
}
