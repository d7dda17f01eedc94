/*
 * Tests the recent accounts screen, which lists accounts stored in login_userInfo.dat. Tapping an
 * account asks for its password in a dialog and logs in again. A clerk goes straight to the main
 * container. A shop owner with two shops is first sent to the shop picker, and the result it
 * returns decides the current shop. A long press with confirmation removes the account from the
 * stored file and from the list.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennelio.customer.R;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.activity.EveryNumberActivity;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recent accounts: log in again with a password, pick the shop, forget an account. */
public class RecentAccountsTest extends SettingTestBase {
    /**
     * Set by open(); each test starts from a fresh activity and list.
     */
    private EveryNumberActivity a;
    private RecyclerView list;

    /**
     * The accounts must be written before the activity is created, because the screen reads the
     * stored list during setup.
     */
    private void open() {
        ArrayList<UserInfo> users = new Gson().fromJson("[{loginId:'" + OWNER + "',role:'SHOPOWNER',name:'李店长'},"
                + "{loginId:'" + CLERK + "',role:'CLERK',name:'张店员'}]", new TypeToken<ArrayList<UserInfo>>() {}.getType());
        LoginStore.saveObject(app, users, "login_userInfo.dat");
        a = Robolectric.setupActivity(EveryNumberActivity.class);
        list = a.findViewById(R.id.xr_every_number);
        // Opening the screen must set the start_old flag in preferences.
        assertTrue(SpUtils.getBoolean(app, "start_old", false));
    }

    /**
     * The password dialog appears only after the row click, so inDialog idles the looper and then
     * finds the field.
     */
    private void logIn(int position, String password) {
        row(list, position).findViewById(R.id.old_onclick).performClick();
        ((EditText) inDialog(R.id.edit_login_pwd)).setText(password);
        inDialog(R.id.tv_dia_affirm).performClick();
    }

    @Test
    public void clerkLogsInAgainWithThePassword() {
        open();
        // Row 1 is the clerk, in stored order; the name is shown in parentheses.
        assertEquals("店员", ((TextView) row(list, 1).findViewById(R.id.tv_ecery_juese)).getText().toString());
        assertEquals("(张店员)", ((TextView) row(list, 1).findViewById(R.id.old_shopname)).getText().toString());
        logIn(1, "clerk123");
        // Login is asynchronous, so the test waits until some activity has been started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ContainerActivity.class.getName(), next(a).getComponent().getClassName());
        // A clerk login stores the clerk as current user and its only shop, 20001, as current
        // shop.
        assertEquals(CLERK, LoginStore.loadCurrentUser(app).getLoginId());
        assertEquals("20001", LoginStore.loadCurrentShop(app).getShopNum());
    }

    @Test
    public void shopOwnerPicksTheShopToGoOn() {
        open();
        logIn(0, "shop123");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent shops = next(a);
        assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
        // A result of 0 with no data comes first; the container launch is checked only after the
        // 112 result that follows.
        shadowOf(a).receiveResult(shops, 0, null);
        // The picker receives the owner's shops in SHOPLIST_INFO; index 1 is shop 20002.
        ShopInfo riverside = ((List<ShopInfo>) shops.getSerializableExtra("SHOPLIST_INFO")).get(1);
        // 112 is the code ShopListActivity returns in non-dialog mode, as ShopPickTest shows.
        shadowOf(a).receiveResult(shops, 112, new Intent().putExtra("SHOP_DATA", riverside));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ContainerActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("20002", LoginStore.loadCurrentShop(app).getShopNum());
    }

    @Test
    public void longPressForgetsTheAccount() {
        open();
        // The long press opens a confirm dialog; only the confirm click deletes the account.
        row(list, 0).findViewById(R.id.old_onclick).performLongClick();
        inDialog(R.id.tv_dia_affirm).performClick();
        List<UserInfo> left = (List<UserInfo>) LoginStore.loadObject(app, "login_userInfo.dat");
        assertEquals(1, left.size());
        assertEquals(CLERK, left.get(0).getLoginId());
        // The adapter shrinks along with the stored file, leaving only the clerk.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
