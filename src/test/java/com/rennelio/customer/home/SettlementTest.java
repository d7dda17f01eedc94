/*
 * Checks the settlement screens as the admin: withdrawal against the balance, the settlement tabs
 * when cards are open, and the income list and its detail. The withdrawal test counts
 * WithdrawEvent posts on the default EventBus, registering this test instance only around the
 * successful request. The last test stops the server to check that a failed detail closes its
 * loading. Answers are awaited with settle() before asserting.
 */
package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.home.activity.CompSettlementActivity;
import com.rennelio.customer.home.activity.CrossSectionDetailActivity;
import com.rennelio.customer.home.activity.IncomeActitivity;
import com.rennelio.customer.home.activity.WithdrawDepositActivity;
import com.rennelio.customer.home.bean.CardIsOpen;
import com.rennelio.customer.home.bean.WithdrawEvent;
import com.rennelio.customer.rouleau.activity.common.FoundCardActivity;
import com.rennelio.customer.rouleau.domain.YesterdayIncomeInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettlementTest extends HomeTestBase {
    /**
     * Counts WithdrawEvent posts received while this instance is registered.
     */
    private int withdrawals;

    @Subscribe
    public void onWithdraw(WithdrawEvent event) {
        withdrawals++;
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawTakesFromTheBalance_andTooMuchIsRefused() {
        loginAdmin();
        WithdrawDepositActivity activity = Robolectric.buildActivity(WithdrawDepositActivity.class).setup().get();
        settle();
        assertEquals("1234.50元", text(activity, R.id.tv_withdraw_balance));
        ((EditText) activity.findViewById(R.id.ed_withdraw_amount)).setText("5000");
        activity.findViewById(R.id.bt_withdraw).performClick();
        settle();
        // 5000 is over the 1234.50 balance, so the server refuses it with this toast.
        assertEquals("提现金额超出可用余额", ShadowToast.getTextOfLatestToast());

        // Registered only after the refused attempt, so the count sees only the accepted
        // withdrawal.
        EventBus.getDefault().register(this);
        ((EditText) activity.findViewById(R.id.ed_withdraw_amount)).setText("234.5");
        activity.findViewById(R.id.bt_withdraw).performClick();
        settle();
        // The default bus is a process-wide singleton. Unregistering keeps this instance from
        // receiving events in other tests.
        EventBus.getDefault().unregister(this);
        assertEquals(1, withdrawals);
        assertTrue(activity.isFinishing());
        WithdrawDepositActivity again = Robolectric.buildActivity(WithdrawDepositActivity.class).setup().get();
        settle();
        // A fresh screen reads the balance again: 1234.50 − 234.5 = 1000.00.
        assertEquals("1000.00元", text(again, R.id.tv_withdraw_balance));
    }

    @Test
    public void settlementWithCardsOpenShowsQrIncomeAndStoredValueTabs() {
        loginAdmin();
        CardIsOpen open = new CardIsOpen();
        open.cardIsOpen = true;
        // The CardIsOpen object travels as the "Card_Bump_Open" extra, with cardIsOpen set to
        // true.
        CompSettlementActivity activity = Robolectric.buildActivity(CompSettlementActivity.class,
                new Intent(app, CompSettlementActivity.class).putExtra("Card_Bump_Open", open)).setup().get();
        settle();
        assertEquals("储值卡", text(activity, R.id.off_card_text));
        assertEquals("1234.50元", text(activity, R.id.income_tvshs_balancenumbe));
        activity.findViewById(R.id.off_card_layout).performClick();
        // Tapping the stored-value tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.card_manage)).getCurrentItem());
        // the stored-value tab lists the cards' settlement (not the POS one of the same day)
        ListView stored = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.income_lv_jilu);
        assertEquals(1, stored.getAdapter().getCount());
        // Only settlement ST0004 is listed on this tab.
        assertEquals("ST0004", ((YesterdayIncomeInfo.SettleListBean) stored.getAdapter().getItem(0)).settleNum);
        assertTrue(activity.findViewById(R.id.off_card_text).isSelected());
        activity.findViewById(R.id.title_right).performClick();
        assertEquals(FoundCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incomeShowsBalanceAccountAndQrSettlements_andATapOpensTheDetail() {
        loginAdmin();
        IncomeActitivity activity = Robolectric.buildActivity(IncomeActitivity.class).setup().get();
        settle();
        assertEquals("1234.50元", text(activity, R.id.income_tvshs_balancenumbe));
        // The account number is shown masked, with only its last four digits.
        assertEquals("6214 **** **** 1234", text(activity, R.id.tv_accoun_number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.withdraw_deposit).getVisibility());
        ListView records = (ListView) activity.findViewById(R.id.income_lv_jilu);
        assertEquals(2, records.getAdapter().getCount());
        View row = records.getAdapter().getView(0, null, records);
        // Time must have the shape yyyy-MM-dd HH:mm:ss.
        assertTrue(((TextView) row.findViewById(R.id.tv_income_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // the newest settlement's detail covers the days since the one before it
        records.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrossSectionDetailActivity.class.getName(), detail.getComponent().getClassName());
        CrossSectionDetailActivity details = Robolectric.buildActivity(CrossSectionDetailActivity.class, detail).setup().get();
        settle();
        assertTrue(text(details, R.id.amount_name).endsWith("元"));
        // The newest settlement's detail has two rows.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.cross_section_detail)).getAdapter().getItemCount());
        // a detail that cannot load closes its loading with the error
        server.stop();
        // Taking the count first means the wait ends only on a new toast, not one left by an
        // earlier step.
        int toasts = ShadowToast.shownToastCount();
        CrossSectionDetailActivity failed = Robolectric.buildActivity(CrossSectionDetailActivity.class, detail).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The failure must also close the loading progress.
        assertFalse(failed.isProgressShowing());
    }
}
