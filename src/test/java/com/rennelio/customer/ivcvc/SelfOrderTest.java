/*
 * Checks the self-order screen against the seeded shop orders: the waiting list, finishing one
 * order by tapping its take number, and the batch finish when the orders lack make-order ids. Each
 * test logs in as admin and calls settle after every action so the asynchronous answers reach the
 * views.
 */
package com.rennelio.customer.ivcvc;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rennelio.customer.R;
import com.rennelio.customer.home.HomeTestBase;
import com.rennelio.customer.ivcvc.activity.order.IvcvcOrderMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StateAccess;

@RunWith(RobolectricTestRunner.class)
public class SelfOrderTest extends HomeTestBase {

    @Test
    public void theShopsWaitingOrdersAreListed_andTappingATakeNumberFinishesIt() {
        loginAdmin();
        IvcvcOrderMainActivity activity = Robolectric.buildActivity(IvcvcOrderMainActivity.class).setup().get();
        settle();
        XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.list_view);
        TextView waiting = (TextView) activity.findViewById(R.id.wait_text);
        // two orders of shop 20001, each a header, one line of goods and a footer
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("待取餐(2)", waiting.getText().toString());
        // Measuring and laying out the list at 1080×1920 creates view holders; before that,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView header = (TextView) ((LinearLayout) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        // The header's text starts with the take number, split off at the first space.
        assertEquals("A012", header.getText().toString().split(" ")[0]);

        header.performClick();
        settle();
        // Finishing one order drops the waiting count from 2 to 1 and the rows from 6 to 3, that
        // is one order's header, goods line and footer.
        assertEquals("待取餐(1)", waiting.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void batchFinishOfOrdersWithoutMakeOrderIdsKeepsTheScreen() {
        loginAdmin();
        // Removes makeOrdersID from every seeded order in the server state before the screen loads
        // them; the batch button is then expected to show the parameter-error toast.
        for (com.google.gson.JsonElement o : StateAccess.list(server, "selfOrders")) {
            o.getAsJsonObject().remove("makeOrdersID");
        }
        IvcvcOrderMainActivity activity = Robolectric.buildActivity(IvcvcOrderMainActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.button).performClick();
        settle();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }
}
