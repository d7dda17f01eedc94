/*
 * Checks the cloud speaker flow for an admin with two shops. The intro screen leads to a list of
 * shops whose row button reads as unbind or bind depending on whether the shop has a speaker.
 * Binding the unbound shop goes through a separate screen that takes a speaker id and finishes on
 * success. Unbinding the other shop goes through a confirm dialog. Afterwards both row labels have
 * swapped.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.mysetting.activity.CloudTrumpetActivity;
import com.rennelio.customer.mysetting.activity.ShopBindingActivity;
import com.rennelio.customer.mysetting.activity.TrumpetBindingActivity;
import com.rennelio.customer.mysetting.bean.ListBeanVO;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud speaker: intro, the shops' speakers, bind one, unbind one. */
public class HornTest extends SettingTestBase {
    /**
     * Kept as a field so action() always reads rows from the list the current test opened.
     */
    private RecyclerView list;

    /**
     * Re-lays the list on each call, so the button returned reflects the adapter's current data
     * after a refresh.
     */
    private Button action(int position) {
        return row(list, position).findViewById(R.id.card_infrom_message);
    }

    @Test
    public void bindAndUnbindShopSpeakers() {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店", "20002:滨江店");
        CloudTrumpetActivity intro = Robolectric.setupActivity(CloudTrumpetActivity.class);
        intro.findViewById(R.id.btn_ok).performClick();
        TrumpetBindingActivity a = Robolectric.buildActivity(TrumpetBindingActivity.class, next(intro)).setup().get();
        list = a.findViewById(R.id.binding);
        // The adapter is attached only after the shop list arrives, so both a non-null adapter and
        // at least two rows are awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals("解绑", action(0).getText().toString());
        assertEquals("绑定", action(1).getText().toString());

        // The bind button carries the row's shop, 20002 here, to the binding screen as a
        // serializable extra.
        action(1).performClick();
        Intent bindIntent = next(a);
        assertEquals("20002", ((ListBeanVO) bindIntent.getSerializableExtra("SHOPLIST_INFO")).shopNum);
        ShopBindingActivity bind = Robolectric.buildActivity(ShopBindingActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.ed_bindingid)).setText("H9002");
        bind.findViewById(R.id.btn_binding).performClick();
        // The binding screen finishes itself once the server accepts the id; the toast is checked
        // only after that.
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());

        // Row 0 is still bound, so its button asks for confirmation in a dialog before unbinding.
        action(0).performClick();
        inDialog(R.id.tv_dia_affirm).performClick();
        waitFor(() -> "解绑成功".equals(toast()));
        // Both labels flip: row 0 becomes bindable and row 1, bound above, now offers unbind. The
        // list therefore reloads after both operations.
        waitFor(() -> "绑定".equals(action(0).getText().toString()));
        assertTrue("解绑".equals(action(1).getText().toString()));
    }
}
