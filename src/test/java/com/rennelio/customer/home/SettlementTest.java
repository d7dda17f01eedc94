package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettlementTest extends HomeTestBase {
    private int withdrawals;

    @Subscribe
    public void onWithdraw(WithdrawEvent event) {
        withdrawals++;
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void h8_withdrawTakesFromTheBalance_andTooMuchIsRefused() {
        loginAdmin();
        WithdrawDepositActivity activity = Robolectric.buildActivity(WithdrawDepositActivity.class).setup().get();
        settle();
        assertEquals("1234.50元", text(activity, R.id.tv_withdraw_balance));
        ((EditText) activity.findViewById(R.id.ed_withdraw_amount)).setText("5000");
        activity.findViewById(R.id.bt_withdraw).performClick();
        settle();
        assertEquals("提现金额超出可用余额", ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().register(this);
        ((EditText) activity.findViewById(R.id.ed_withdraw_amount)).setText("234.5");
        activity.findViewById(R.id.bt_withdraw).performClick();
        settle();
        EventBus.getDefault().unregister(this);
        assertEquals(1, withdrawals);
        assertTrue(activity.isFinishing());
        WithdrawDepositActivity again = Robolectric.buildActivity(WithdrawDepositActivity.class).setup().get();
        settle();
        assertEquals("1000.00元", text(again, R.id.tv_withdraw_balance));
    }

    @Test
    public void h8_settlementWithCardsOpenShowsQrIncomeAndStoredValueTabs() {
        loginAdmin();
        CardIsOpen open = new CardIsOpen();
        open.cardIsOpen = true;
        CompSettlementActivity activity = Robolectric.buildActivity(CompSettlementActivity.class,
                new Intent(app, CompSettlementActivity.class).putExtra("Card_Bump_Open", open)).setup().get();
        settle();
        assertEquals("储值卡", text(activity, R.id.off_card_text));
        assertEquals("1234.50元", text(activity, R.id.income_tvshs_balancenumbe));
        activity.findViewById(R.id.off_card_layout).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.card_manage)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.off_card_text).isSelected());
        activity.findViewById(R.id.title_right).performClick();
        assertEquals(FoundCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h8_incomeShowsBalanceAccountAndQrSettlements_andATapOpensTheDetail() {
        loginAdmin();
        IncomeActitivity activity = Robolectric.buildActivity(IncomeActitivity.class).setup().get();
        settle();
        assertEquals("1234.50元", text(activity, R.id.income_tvshs_balancenumbe));
        assertEquals("6214 **** **** 1234", text(activity, R.id.tv_accoun_number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.withdraw_deposit).getVisibility());
        ListView records = (ListView) activity.findViewById(R.id.income_lv_jilu);
        assertEquals(1, records.getAdapter().getCount());
        records.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrossSectionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getBundleExtra("time").getString("before"));
    }

    @Test
    public void h8_settleDetailShowsThePeriodsFigures() {
        loginAdmin();
        Bundle time = new Bundle();
        time.putString("before", String.valueOf(System.currentTimeMillis() - 3 * 86400000L));
        time.putString("after", String.valueOf(System.currentTimeMillis()));
        CrossSectionDetailActivity activity = Robolectric.buildActivity(CrossSectionDetailActivity.class,
                new Intent(app, CrossSectionDetailActivity.class).putExtra("time", time)).setup().get();
        settle();
        assertTrue(text(activity, R.id.amount_name).endsWith("元"));
        RecyclerView dates = (RecyclerView) activity.findViewById(R.id.cross_section_detail);
        assertTrue(dates.getAdapter().getItemCount() > 0);
    }
}
