/*
 * Checks the member overview screen and the member lists it opens, against the seeded server,
 * logged in as the admin and as a clerk. Each test logs in, builds the overview with a checkIsOpen
 * extra, and calls settle() so the HTTP answers reach the views. It then reads the count labels,
 * or taps a row and counts the rows of the MemberActivity that tap started. listed() depends on
 * the last tap having started an activity.
 */
package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rennelio.customer.R;
import com.rennelio.customer.home.activity.MemberActivity;
import com.rennelio.customer.home.activity.Top5MemberActivity;
import com.rennelio.customer.home.presenter.MemberPresenter;
import com.rennelio.customer.utils.DateRangeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends HomeTestBase {

    /**
     * setup() takes the screen through create, start and resume. Tests pass 1 with the admin
     * login, and 2 with the clerk, where the "not open" label is asserted visible.
     */
    private Top5MemberActivity overview(int checkIsOpen) {
        return Robolectric.buildActivity(Top5MemberActivity.class,
                new Intent(app, Top5MemberActivity.class).putExtra("checkIsOpen", checkIsOpen)).setup().get();
    }

    /** The row count of the member list the overview's last tap opened. */
    private int listed(Top5MemberActivity top) {
        // getNextStartedActivity removes the intent it returns, so call listed() once per tap.
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
        // The list fills from an HTTP answer; without settle() the count would be read before any
        // rows arrive.
        settle();
        return ((XRecyclerView) members.findViewById(R.id.rx_member)).getAdapter().getItemCount();
    }

    @Test
    public void memberOverviewOpensTodaysMembers() {
        loginAdmin();
        Top5MemberActivity top = overview(1);
        settle();
        // The seed gives 4 members in all and 2 for today.
        assertEquals("4人", ((TextView) top.findViewById(R.id.tv_member_person)).getText().toString());
        assertEquals("2人", ((TextView) top.findViewById(R.id.tv_today_person)).getText().toString());
        assertEquals(View.GONE, top.findViewById(R.id.tv_member_not_open).getVisibility());
        top.findViewById(R.id.rl_today_person).performClick();
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), next.getComponent().getClassName());

        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, next).setup().get();
        settle();
        XRecyclerView list = (XRecyclerView) members.findViewById(R.id.rx_member);
        // The second page adds nothing, so the count stays at 2 and load-more does not duplicate
        // rows already shown.
        assertEquals(2, list.getAdapter().getItemCount());
        members.onLoadMore();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void countsFollowTheDatesSent_andNotVisitedListsWhoStayedAway() {
        loginAdmin();
        Top5MemberActivity top = overview(1);
        settle();
        assertEquals("1人", ((TextView) top.findViewById(R.id.tv_month_person)).getText().toString());
        // A single day, three days off today by DateRangeUtils, sent as both start and end. With
        // it, the today label drops from 2 to 1 and the total from 4 to 2.
        String day = DateRangeUtils.getDateOffset(3, DateRangeUtils.getToday());
        // A new presenter bound to the same screen, so its answers land in top's labels.
        new MemberPresenter(top).loadTopMemberCount(day, day);
        settle();
        assertEquals("1人", ((TextView) top.findViewById(R.id.tv_today_person)).getText().toString());
        assertEquals("2人", ((TextView) top.findViewById(R.id.tv_member_person)).getText().toString());

        top.findViewById(R.id.rl_month_person).performClick();
        // The month list has one row, matching the "1人" the month label showed.
        assertEquals(1, listed(top));
    }

    @Test
    public void clerkSeesItsShopsMembers_andNotOpenIsShown() {
        loginClerk();
        Top5MemberActivity top = overview(2);
        // Asserted straight after setup, with no settle(), so the label is visible before any
        // answer arrives.
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_member_not_open).getVisibility());
        top.findViewById(R.id.rl_member_person).performClick();
        assertEquals(2, listed(top));
    }
}
