/*
 * Drives the login screen against the server through three paths: an admin login, the tab and
 * remember toggles with the self-registration link, and a shop owner choosing one of two shops.
 * typeAndLogin fills both fields, taps login and polls until a start is recorded, because the
 * login calls answer later. Results are checked through the next started activity and through what
 * LoginStore saved.
 */
package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInTest {
    /** The login screen as BootActivity and GuideActivity start it. */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private static void typeAndLogin(final LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.ed_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        // Uses peek so the caller's get still finds the recorded start.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void adminLogsInAndReachesTheMainScreen() throws Exception {
        LoginActivity login = open();

        typeAndLogin(login, "13900000000", "admin123");

        assertEquals(ContainerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The admin login saves a user whose menus include clerkManage, shop 20001 as the current
        // shop and 10001002003 as the owner number.
        assertTrue(LoginStore.loadCurrentUser(login).isAdmin());
        assertTrue(LoginStore.loadCurrentUser(login).getMenus().contains("clerkManage"));
        assertEquals("20001", LoginStore.loadCurrentShop(login).getShopNum());
        assertEquals("10001002003", LoginStore.getOwnerNum(login));
    }

    @Test
    public void tabsRememberToggleAndSelfRegistration() {
        LoginActivity login = open();
        View admin = login.findViewById(R.id.tv_gly), shop = login.findViewById(R.id.tv_dz);
        // the admin tab and "remember" are on from the start
        assertTrue(admin.isSelected());
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_gly).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.view_dz).getVisibility());
        // isInForeground follows the selected tab here: true while the admin tab is on and false
        // after tv_dz is tapped.
        assertTrue(DlbApplication.isInForeground());
        assertTrue(login.isRemember());

        shop.performClick();
        // One tap on rl_rember turns remember off, and tv_rember's selected state follows it.
        login.findViewById(R.id.rl_rember).performClick();

        assertTrue(shop.isSelected());
        assertFalse(admin.isSelected());
        assertEquals(View.GONE, login.findViewById(R.id.view_gly).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_dz).getVisibility());
        assertFalse(DlbApplication.isInForeground());
        assertFalse(login.isRemember());
        assertFalse(login.findViewById(R.id.tv_rember).isSelected());

        login.findViewById(R.id.tv_zizhu).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("自助注册", register.getStringExtra("TITLE"));
    }

    @Test
    public void aShopOwnerWithTwoShopsPicksOneThenReachesTheMainScreen() throws Exception {
        final LoginActivity login = open();
        login.findViewById(R.id.tv_dz).performClick();
        typeAndLogin(login, "13800000001", "shop123");
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), pick.getComponent().getClassName());
        // With two shops the login stops at a list for choosing, and the shops travel as a
        // serializable extra holding both entries.
        assertEquals(2, ((List<?>) pick.getSerializableExtra("SHOPLIST_INFO")).size());

        // backing out of the list brings no data: the login screen stays
        shadowOf(login).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());

        // The shop list is built from the same intent, and the result its confirm button sets is
        // handed back to login just as the system would deliver it.
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, pick).setup().get();
        shops.findViewById(R.id.bt_shoplist_yes).performClick();
        shadowOf(login).receiveResult(pick, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        // Once a shop is chosen, the login chain goes on with further server calls, so the test
        // waits again.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(ContainerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginStore.loadCurrentUser(login).isShopOwner());
    }
}
