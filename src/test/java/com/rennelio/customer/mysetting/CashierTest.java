/*
 * Tests cashier management on GatherMessageActivity for an admin whose first shop holds one clerk:
 * listing and deleting, adding a new or an already registered phone, moving a clerk to another
 * shop, and resetting a clerk's password. open signs in, opens the screen, waits for that single
 * row, and sets the fields a and list that the other helpers use. Dialog steps go through
 * inDialog, which fails with AssertionError while the asked view isn't shown.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.activity.GatherMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Cashier management of the admin's first shop (滨江店: its owner 李店长 only). */
public class CashierTest extends SettingTestBase {
    private GatherMessageActivity a;
    private RecyclerView list;

    private void open() {
        // The screen is expected to list the clerks of the first shop given, so the order of the
        // shops matters.
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20002:滨江店", "20001:西湖店");
        a = Robolectric.setupActivity(GatherMessageActivity.class);
        list = a.findViewById(R.id.xl_gather_message);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    private void add(String phone) {
        // title_right opens the add dialog, and the phone entered there is confirmed at once.
        a.findViewById(R.id.title_right).performClick();
        ((EditText) inDialog(R.id.role_phone)).setText(phone);
        inDialog(R.id.tv_dia_affirm).performClick();
    }

    private String typed(int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheShopsClerksAndRemovesOne() {
        open();
        assertEquals("李店长", typed(0, R.id.message_name));
        row(list, 0).findViewById(R.id.bt_shanchu).performClick();
        inDialog(R.id.tv_dia_affirm).performClick();
        waitFor(() -> "删除完成".equals(toast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void newClerkGetsNameAndPassword() {
        open();
        add("13811112222");
        // After the phone is confirmed, a second dialog asks for a name and a password; the
        // AssertionError from inDialog is caught so the poll keeps going until that dialog
        // appears.
        waitFor(() -> {
            try {
                return inDialog(R.id.clerk_name) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        ((EditText) inDialog(R.id.clerk_name)).setText("周收银");
        ((EditText) inDialog(R.id.edit_login_pwd)).setText("pos1234");
        inDialog(R.id.tv_dia_affirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("添加成功", toast());
        assertEquals("周收银", typed(1, R.id.message_name));
    }

    @Test
    public void existingAccountIsOnlyAssigned() {
        open();
        // CLERK is already registered, so a message dialog appears instead; its confirm assigns
        // the existing account, which comes back as the second row.
        add(CLERK);
        waitFor(() -> {
            try {
                return ((TextView) inDialog(R.id.tv_dia_message)).getText().toString().contains("该手机号已注册");
            } catch (AssertionError notYet) {
                return false;
            }
        });
        inDialog(R.id.tv_dia_affirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("张店员", typed(1, R.id.message_name));
    }

    @Test
    public void clerkMovedToAnotherShop() {
        open();
        row(list, 0).findViewById(R.id.sanb_chong).performClick();
        inDialog(R.id.shop_name).performClick();
        // The shop field opens a shop list, and its item 1 is returned for request code 113 as the
        // target shop.
        Intent shops = shadowOf(a).getNextStartedActivity();
        ShopInfo west = ((List<ShopInfo>) shops.getSerializableExtra("SHOPLIST_INFO")).get(1);
        shadowOf(a).receiveResult(shops, 113, new Intent().putExtra("SHOP_DATA", west));
        inDialog(R.id.tv_dia_affirm).performClick();
        inDialog(R.id.rl_chongzhi).performClick();
        inDialog(R.id.tv_dia_affirm).performClick();
        waitFor(() -> "分配完成".equals(toast()));
        // After the move, the test expects the list to still show one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void clerkPasswordResetAfterTheRules() {
        open();
        // Each pair is a new password and the toast it should bring: the first contains a space,
        // the second has only 5 characters, and the third has 7 and passes.
        String[][] tries = {{"pos 1234", "密码中不能有空格"}, {"pos12", "密码必须为6-11位字符！"}, {"pos5678", "密码重设成功"}};
        for (final String[] t : tries) {
            // The row menu, the reset item and the confirm are opened again for every try.
            row(list, 0).findViewById(R.id.sanb_chong).performClick();
            inDialog(R.id.rl_chongzhi).performClick();
            inDialog(R.id.tv_dia_affirm).performClick();
            ((EditText) inDialog(R.id.edit_login_pwd)).setText(t[0]);
            inDialog(R.id.tv_dia_affirm).performClick();
            waitFor(() -> t[1].equals(toast()));
        }
    }
}
