/*
 * Runs card and marketing screens against data the server returns, waiting on their lists and
 * labels through waitFor with small Callable checks. One test takes a stored-value card kind off
 * sale and puts it back, another queries card sales, another opens a campaign from the grant
 * history and creates a new one, and the last lists member phones from the order-list entry point.
 * Each screen starts from the intent its opener uses, and next is given the opening screen and the
 * expected class to reach the screen that was opened.
 */
package com.rennelio.customer.rouleau;

import static com.rennelio.customer.rouleau.RouleauTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.rouleau.activity.common.FoundCardActivity;
import com.rennelio.customer.rouleau.activity.common.QueryVipPhoneActivity;
import com.rennelio.customer.rouleau.activity.common.ValueCardActivity;
import com.rennelio.customer.rouleau.activity.market.GrantHistoryActivity;
import com.rennelio.customer.rouleau.activity.market.MarketNameActivity;
import com.rennelio.customer.rouleau.activity.market.MarketingActivity;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CardMarketJobsTest extends RouleauTestSupport {
    /**
     * True only once an adapter is set and holds exactly the given number of rows. A list that is
     * still loading has no adapter and reads false instead of throwing.
     */
    private static Callable<Boolean> count(final RecyclerView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        };
    }

    /**
     * Same check for a ListView, using getCount instead of getItemCount.
     */
    private static Callable<Boolean> count(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        };
    }

    /**
     * Compares the whole text, so a label that merely contains the value does not pass.
     */
    private static Callable<Boolean> shows(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }

    /** The card-kind row's shelf button (the list is laid out by the test, as it has no window size). */
    private static View shelfButton(RecyclerView list, int position) {
        // Creates and binds a holder of view type 0 by hand, so the button comes from a fresh view
        // bound to that position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.btn_card_shelf);
    }

    @Test
    public void storedValueCardsTakeAKindOffSaleAndPutItBack() throws Exception {
        // HomeGridViewHolder.cardIsOpen(true) opens the screen with no extras.
        ValueCardActivity cards = Robolectric.buildActivity(ValueCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ValueCardActivity.class)).setup().get();
        // Two cards are available, but only one kind is on sale. Taking it off leaves two off-sale
        // kinds, and putting one back restores one on each side.
        waitFor(shows((TextView) cards.findViewById(R.id.tv_card_available), "2张"));
        final RecyclerView onSale = (RecyclerView) cards.findViewById(R.id.lv_card_on);
        waitFor(count(onSale, 1));

        View takeOff = shelfButton(onSale, 0);
        assertEquals("下架", ((TextView) takeOff).getText().toString());
        // The wait treats rl_card_add becoming visible as the sign that the take-off was applied.
        takeOff.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.findViewById(R.id.rl_card_add).getVisibility() == View.VISIBLE;
            }
        });

        // Switching to the off-sale tab loads that tab's own list.
        cards.findViewById(R.id.tv_card_kind_off).performClick();
        RecyclerView offSale = (RecyclerView) cards.findViewById(R.id.rv_card_off);
        waitFor(count(offSale, 2));
        View putBack = shelfButton(offSale, 0);
        assertEquals("上架", ((TextView) putBack).getText().toString());
        putBack.performClick();
        waitFor(count((RecyclerView) cards.findViewById(R.id.rv_card_off), 1));
        waitFor(count(onSale, 1));
    }

    @Test
    public void cardSalesQueryFromTheSettlementScreen() throws Exception {
        // CompSettlementActivity's title button starts it with no extras.
        FoundCardActivity found = Robolectric.buildActivity(FoundCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoundCardActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the spinner's adapter, because the card kinds load after setup. The
                // first entry checked below is the all-kinds choice.
                return found.findViewById(R.id.sp_card_kind) != null
                        && ((android.widget.Spinner) found.findViewById(R.id.sp_card_kind)).getAdapter() != null;
            }
        });
        assertEquals("全部", ((android.widget.Spinner) found.findViewById(R.id.sp_card_kind)).getAdapter().getItem(0));
        found.findViewById(R.id.btn_card_query).performClick();
        waitFor(shows((TextView) found.findViewById(R.id.tv_sell_count), "3张"));
        // The total amount is shown with two decimals and a unit suffix.
        assertEquals("320.00元", ((TextView) found.findViewById(R.id.tv_sell_amount)).getText().toString());
        waitFor(count((ListView) found.findViewById(R.id.lv_card_deal), 2));
    }

    @Test
    public void grantHistoryOpensACampaignAndANewOneIsListed() throws Exception {
        GrantHistoryActivity history = Robolectric.buildActivity(GrantHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrantHistoryActivity.class)).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv_market);
        waitFor(count(list, 1));
        // performItemClick with a view built by the adapter runs the list's item listener for row
        // 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MarketNameActivity campaign = next(history, MarketNameActivity.class);
        waitFor(shows((TextView) campaign.findViewById(R.id.tv_market_shop_count), "2家"));
        waitFor(shows((TextView) campaign.findViewById(R.id.tv_market_message), "周末到店消费即送5元券"));

        // HomeGridViewHolder.toMarket opens the marketing page while the first-time flag is set.
        MarketingActivity marketing = Robolectric.buildActivity(MarketingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketingActivity.class)).setup().get();
        ((EditText) marketing.findViewById(R.id.et_market_name)).setText("会员日");
        // Creating the campaign finishes the screen, clears the first-time flag and opens the
        // grant history, which then lists the new campaign next to the existing one.
        marketing.findViewById(R.id.btn_market_create).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marketing.isFinishing();
            }
        });
        // The default of true means the check passes only if the flag was stored as false.
        assertFalse(SpUtils.getBoolean(marketing, AppConstants.marketFirstKey, true));
        GrantHistoryActivity after = next(marketing, GrantHistoryActivity.class);
        waitFor(count((ListView) after.findViewById(R.id.lv_market), 2));
    }

    @Test
    public void memberPhonesFromTheOrderList() throws Exception {
        // OrderListH5Activity opens it with isOrder = true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryVipPhoneActivity.class);
        // With isOrder set to true, as the order list passes it, the query below returns three
        // phones.
        intent.putExtra("isOrder", true);
        QueryVipPhoneActivity phones = Robolectric.buildActivity(QueryVipPhoneActivity.class, intent).setup().get();
        phones.findViewById(R.id.btn_phone_query).performClick();
        ListView list = (ListView) phones.findViewById(R.id.lv_vip_phone);
        waitFor(count(list, 3));
        assertTrue(list.getAdapter().getItem(0).toString().contains("13700000001"));
    }
}
