/*
 * Checks the "my" tab inside the main container for each role: which rows show, what the header
 * texts read, and which screen each row starts. myTab() builds the container and switches to the
 * tab. It drains intents already started, so each open() returns only the intent from its own
 * click. The container controller is kept so @After can destroy it; shopUserRows also destroys it
 * midway to sign in a second user.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.domain.AppInfo;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.activity.AboutActivity;
import com.rennelio.customer.mysetting.activity.AccountActivity;
import com.rennelio.customer.mysetting.activity.ChooseCardToolActivity;
import com.rennelio.customer.mysetting.activity.CloudTrumpetActivity;
import com.rennelio.customer.mysetting.activity.CodeChooseShopActivity;
import com.rennelio.customer.mysetting.activity.ConsultPhoneActivity;
import com.rennelio.customer.mysetting.activity.GatherMessageActivity;
import com.rennelio.customer.mysetting.activity.InfromManageActivity;
import com.rennelio.customer.mysetting.activity.ProductInformationH5Activity;
import com.rennelio.customer.mysetting.activity.VersionActivity;
import com.rennelio.customer.mysetting.profile.SettingFragment;
import com.rennelio.customer.print.PrintManageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The my tab as the main screen shows it (its "my" tab): who sees which row, and where each row leads. */
public class SettingFragmentTest extends SettingTestBase {
    /**
     * The running container; started intents are read through its shadow.
     */
    private ContainerActivity host;
    /**
     * Kept so closeTab can destroy the container after each test or between users.
     */
    private ActivityController<ContainerActivity> hosting;

    @After
    public void closeTab() {
        hosting.destroy();
    }

    /**
     * AppInfo is set before the container starts, so the hotline and about extras come from it.
     */
    private View myTab() {
        DlbApplication.getInstance().setAppInfo(new Gson().fromJson("{hotline:'400-000-0000',about:'商户收款助手'}", AppInfo.class));
        hosting = Robolectric.buildActivity(ContainerActivity.class).setup();
        host = hosting.get();
        // Clicking the container's my tab shows the setting fragment; idling the main looper lets
        // the fragment's view be created.
        host.findViewById(R.id.itv_contatiner_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Discards every intent started so far, for example during container setup. Otherwise the
        // first open() would return one of them.
        while (next(host) != null) {
        }
        // The fragment is read through its static instance rather than the fragment manager.
        return SettingFragment.getInstance().getView();
    }

    private Intent open(View tab, int row) {
        // The account row is clicked itself, while every other row is clicked through its inner
        // relat_onclick child.
        View v = tab.findViewById(row);
        (row == R.id.iv_setting_zhanghao1 ? v : v.findViewById(R.id.relat_onclick)).performClick();
        return next(host);
    }

    private String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void adminRowsOpenTheirScreens() {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店", "20002:滨江店");
        View tab = myTab();
        // The phone number is masked in the middle and followed by the role in parentheses. For an
        // admin the second line shows the user's name.
        assertEquals("139****0000 (管理员)", text(tab, R.id.my_phone));
        assertEquals("王经理", text(tab, R.id.my_shopname));
        // rows and screens pair up by index; each visible admin row must start the matching
        // activity.
        int[] rows = {R.id.iv_setting_zhanghao1, R.id.mrl_my_erweima, R.id.mrl_my_qinayue, R.id.mrl_my_shouyin,
                R.id.mrl_my_tonghzi, R.id.mrl_my_laba, R.id.my_kefu, R.id.mrl_my_banben, R.id.mrl_my_women};
        Class<?>[] screens = {AccountActivity.class, CodeChooseShopActivity.class, ProductInformationH5Activity.class,
                GatherMessageActivity.class, InfromManageActivity.class, CloudTrumpetActivity.class,
                ConsultPhoneActivity.class, VersionActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, tab.findViewById(rows[i]).getVisibility());
            assertEquals(screens[i].getName(), open(tab, rows[i]).getComponent().getClassName());
        }
        // The hotline and about extras carry the values from the AppInfo set in myTab.
        assertEquals("400-000-0000", open(tab, R.id.my_kefu).getStringExtra("hotline"));
        assertEquals("商户收款助手", open(tab, R.id.mrl_my_women).getStringExtra("about"));
    }

    @Test
    public void shopUserRows() {
        signIn(CLERK, "clerk123", "CLERK", "张店员", "20001:西湖店");
        View tab = myTab();
        assertEquals("138****0002 (店员)", text(tab, R.id.my_phone));
        // For a shop user the second header line shows the current shop's name instead of the
        // user's name.
        assertEquals("西湖店", text(tab, R.id.my_shopname));
        // A clerk sees neither of these two rows.
        assertEquals(View.GONE, tab.findViewById(R.id.mrl_my_qinayue).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.mrl_my_shouyin).getVisibility());
        // With one shop, the QR row skips the shop picker and passes the current shop, 20001,
        // directly to the machine chooser.
        Intent qr = open(tab, R.id.mrl_my_erweima);
        assertEquals(ChooseCardToolActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("20001", ((ShopInfo) qr.getSerializableExtra("login_shop")).getShopNum());

        // The first container is destroyed before the owner signs in, so myTab builds a fresh one.
        closeTab();
        signIn(OWNER, "shop123", "SHOPOWNER", "李店长", "20001:西湖店", "20002:滨江店");
        tab = myTab();
        assertEquals("138****0001 (店长)", text(tab, R.id.my_phone));
        assertEquals(View.GONE, tab.findViewById(R.id.mrl_my_qinayue).getVisibility());
        // An owner still lacks the qinayue row but sees the shouyin row.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mrl_my_shouyin).getVisibility());
    }

    @Test
    public void printRowHiddenButBound() {
        signIn(OWNER, "shop123", "SHOPOWNER", "李店长", "20001:西湖店");
        View tab = myTab();
        // The print row is hidden, yet its click handler is still wired: performClick ignores
        // visibility and starts the print screen.
        assertEquals(View.GONE, tab.findViewById(R.id.mrl_my_dayin).getVisibility());
        assertEquals(PrintManageActivity.class.getName(), open(tab, R.id.mrl_my_dayin).getComponent().getClassName());
    }
}
