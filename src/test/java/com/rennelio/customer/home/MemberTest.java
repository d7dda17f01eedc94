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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends HomeTestBase {

    @Test
    public void h9_memberOverviewOpensTodaysMembers() {
        loginAdmin();
        Top5MemberActivity top = Robolectric.buildActivity(Top5MemberActivity.class,
                new Intent(app, Top5MemberActivity.class).putExtra("checkIsOpen", 1)).setup().get();
        settle();
        assertEquals("3人", ((TextView) top.findViewById(R.id.tv_member_person)).getText().toString());
        assertEquals("2人", ((TextView) top.findViewById(R.id.tv_today_person)).getText().toString());
        assertEquals(View.GONE, top.findViewById(R.id.tv_member_not_open).getVisibility());
        top.findViewById(R.id.rl_today_person).performClick();
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), next.getComponent().getClassName());

        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, next).setup().get();
        settle();
        XRecyclerView list = (XRecyclerView) members.findViewById(R.id.rx_member);
        assertEquals(2, list.getAdapter().getItemCount());
        members.onLoadMore();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void h9_clerkSeesItsShopsMembers_andNotOpenIsShown() {
        loginClerk();
        Top5MemberActivity top = Robolectric.buildActivity(Top5MemberActivity.class,
                new Intent(app, Top5MemberActivity.class).putExtra("checkIsOpen", 2)).setup().get();
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_member_not_open).getVisibility());
        top.findViewById(R.id.rl_member_person).performClick();
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(2, ((XRecyclerView) members.findViewById(R.id.rx_member)).getAdapter().getItemCount());
    }
}
