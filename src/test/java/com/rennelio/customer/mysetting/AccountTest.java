/*
 * Tests the account screen and the password change screen against sessions set by
 * SettingTestBase.signIn, which takes a phone, a password, a role, a name and shops. Logout is
 * observed through EventBus: the test registers itself as a subscriber only around the back tap,
 * and onLogout records the event. The change helper fills the three fields of the shared amend
 * screen, taps submit and returns the latest toast, so each test must set amend before calling
 * change.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.LogoutEvent;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.activity.AccountActivity;
import com.rennelio.customer.mysetting.activity.AmendPasswordActivity;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.LoginStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account details, shop switch and logout; the password change and its rules. */
public class AccountTest extends SettingTestBase {
    /**
     * Set only by onLogout; it stays null when no LogoutEvent was posted while this test was
     * registered.
     */
    private LogoutEvent logout;

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logout = event;
    }

    @Test
    public void adminSeesTheMerchantMaskedAndLogsOut() {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店", "20002:滨江店");
        final AccountActivity a = Robolectric.setupActivity(AccountActivity.class);
        // The account details load asynchronously, so the test waits until the account number text
        // is filled.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_accoun_number)).length() > 0);
        assertEquals("6214 **** **** 1234", ((TextView) a.findViewById(R.id.tv_accoun_number)).getText().toString());
        assertEquals("招商银行杭州分行(湖 * 茶饮有限公司)", ((TextView) a.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals("浙江省-杭州市", ((TextView) a.findViewById(R.id.sh_shengshi)).getText().toString());
        // For an admin the shop switch row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_qiehuan).getVisibility());

        EventBus.getDefault().register(this);
        // The back tap here is expected to post a LogoutEvent and finish the screen.
        a.findViewById(R.id.tv_account_back).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(logout != null && a.isFinishing());
    }

    @Test
    public void shopOwnerSwitchesShop() {
        signIn(OWNER, "shop123", "SHOPOWNER", "李店长", "20001:西湖店", "20002:滨江店");
        AccountActivity a = Robolectric.setupActivity(AccountActivity.class);
        assertEquals("西湖店", ((TextView) a.findViewById(R.id.account_shopname)).getText().toString());
        a.findViewById(R.id.account_shopname).performClick();
        // Tapping the shop name opens ShopListActivity with the owner's shops; item 1 is the
        // second shop given to signIn.
        Intent list = next(a);
        assertEquals(ShopListActivity.class.getName(), list.getComponent().getClassName());
        ShopInfo other = ((List<ShopInfo>) list.getSerializableExtra("SHOPLIST_INFO")).get(1);
        // Delivering that shop as the result for request code 112 makes the screen save it as the
        // current shop, while the role stays SHOPOWNER.
        shadowOf(a).receiveResult(list, 112, new Intent().putExtra("SHOP_DATA", other));
        waitFor(() -> "20002".equals(LoginStore.loadCurrentShop(app).getShopNum()));
        assertEquals("滨江店", ((TextView) a.findViewById(R.id.account_shopname)).getText().toString());
        assertEquals("SHOPOWNER", LoginStore.loadCurrentUser(app).getRole());
    }

    private AmendPasswordActivity amend;

    private String change(String old, String pwd, String again) {
        ((EditText) amend.findViewById(R.id.ed_oldpassword)).setText(old);
        ((EditText) amend.findViewById(R.id.ed_newpassword)).setText(pwd);
        ((EditText) amend.findViewById(R.id.ed_newpasswordtoo)).setText(again);
        amend.findViewById(R.id.bt_amend_sub).performClick();
        // Returns whatever toast is latest, which may be an earlier one if the submit showed none.
        return toast();
    }

    @Test
    public void passwordChangedOnTheServerAndKept() {
        signIn(CLERK, "clerk123", "CLERK", "张店员", "20001:西湖店");
        amend = Robolectric.setupActivity(AmendPasswordActivity.class);
        change("clerk123", "clerk456", "clerk456");
        waitFor(() -> "修改成功".equals(toast()));
        // A successful change stores the new password with the current user and clears the
        // old-password field.
        assertEquals("clerk456", LoginStore.loadCurrentUser(app).getPassword());
        assertEquals("", ((EditText) amend.findViewById(R.id.ed_oldpassword)).getText().toString());
    }

    @Test
    public void passwordRules() {
        signIn(CLERK, "clerk123", "CLERK", "张店员", "20001:西湖店");
        amend = Robolectric.setupActivity(AmendPasswordActivity.class);
        assertEquals("请输入原密码！", change("", "clerk456", "clerk456"));
        assertEquals("原密码输入错误！", change("clerk000", "clerk456", "clerk456"));
        // The length rule accepts 6 to 11 characters: "c456" has 4 and "clerk4567890" has 12, so
        // both fail.
        assertEquals("密码必须为6-11位字符！", change("clerk123", "c456", "c456"));
        assertEquals("密码必须为6-11位字符！", change("clerk123", "clerk4567890", "clerk4567890"));
        assertEquals("两次新密码输入不一致！", change("clerk123", "clerk456", "clerk457"));
        // "clerk 45" has 8 characters and matches its confirmation, so only the space rule can
        // reject it; the test expects the checks to run in the order of these assertions.
        assertEquals("密码不准带有空格！", change("clerk123", "clerk 45", "clerk 45"));
        assertEquals("新密码与旧密码相同，无需修改！", change("clerk123", "clerk123", "clerk123"));
    }
}
