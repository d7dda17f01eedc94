/*
 * Tests the message screens against 48 seeded messages and 48 seeded campaigns: paging of the
 * campaign and system-message lists, opening an item in WebInfoActivity, the campaign click count
 * kept on the server, URL handling in the web viewer, and the summary presenter. count and row are
 * package-level so MainScreenTest can use them too. Each wait polls with waitFor because every
 * page arrives asynchronously.
 */
package com.rennelio.customer.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.message.activity.CampaignActivity;
import com.rennelio.customer.message.activity.SystemMessageActivity;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.rennelio.customer.message.bean.MessageVO;
import com.rennelio.customer.message.callback.MessageCallback;
import com.rennelio.customer.message.presenter.SummaryPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.MessageSeeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends StandInTest {
    @Before
    public void setUp() {
        MessageSeeds.messages(server, 48);
        MessageSeeds.campaigns(server, 48);
    }

    static int count(RecyclerView list) {
        // A list without an adapter counts as empty, so waitFor can poll before the first page is
        // bound.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at a position, laid out. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A layout 1080 wide and 5000 tall binds enough rows that holders near the end exist;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void campaignsPageToTheEndAndATapIsCountedAndOpensThePage() throws Exception {
        CampaignActivity activity = Robolectric.buildActivity(CampaignActivity.class).setup().visible().get();
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.rv_campaign);
        // Each load-more adds a page: the count goes to 20, then 40, then 50 on the third load.
        waitFor(() -> count(list) == 20);
        activity.onLoadMore();
        waitFor(() -> count(list) == 40);
        activity.onLoadMore();
        waitFor(() -> count(list) == 50);
        // One more load-more past the end must not add rows; the sleep and the looper idle give
        // any answer time to arrive before the count is checked again.
        activity.onLoadMore();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, count(list));
        RecyclerView.ViewHolder first = row(list, 2);
        String title = ((TextView) first.itemView.findViewById(R.id.activity_title)).getText().toString();
        // Tapping the image opens WebInfoActivity with the campaign title and a URL built from it,
        // and reports a click to the server, which is checked last by polling.
        first.itemView.findViewById(R.id.adv_content_img).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("TITLE"));
        assertEquals("https://h5.merchant.example/app/activity/" + title + ".htm", web.getStringExtra("URL"));
        waitFor(() -> clicks(title) == 1);
    }

    /** The click count the stand-in keeps for the campaign of this name. */
    private int clicks(String name) throws Exception {
        // Asks the server's activity list directly over HTTP with pageSize 100, so every campaign
        // comes back in one page.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/advertise/activity/activityList?pageNum=1&pageSize=100").build()).execute();
        com.google.gson.JsonArray list = com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("activityResultList");
        for (com.google.gson.JsonElement e : list) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                // A campaign without a clickCount field counts as 0 clicks; the -1 below means no
                // campaign of that name was listed.
                return e.getAsJsonObject().has("clickCount") ? e.getAsJsonObject().get("clickCount").getAsInt() : 0;
            }
        }
        return -1;
    }

    @Test
    public void systemMessagesLoadMoreUntilTheEndAndOpenOne() throws Exception {
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().visible().get();
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.xr_system_message);
        waitFor(() -> count(list) == 20);
        // The list's own load-more (at rest on its last row) asks only once the last answer has
        // ended the load-more state.
        for (int n : new int[]{40, 50}) {
            // Laying the list out up to its last row and then reporting an idle scroll makes the
            // list run its own load-more, taking the count from 20 to 40 and then to 50.
            row(list, count(list) - 1);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            // The loop value is copied to a final local so the lambda can capture it.
            final int expected = n;
            waitFor(() -> count(list) == expected);
        }
        // Row 49 is the last row after the final page; its click opens the web viewer with the
        // title and URL the test expects.
        row(list, 49).itemView.findViewById(R.id.ll_system_cilck).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("结算到账提醒", web.getStringExtra("TITLE"));
        assertEquals("https://h5.merchant.example/app/message/2.htm", web.getStringExtra("URL"));
    }

    @Test
    public void webViewerShowsTitleAndLoadsTheUrlWithAScheme() {
        Intent intent = new Intent().putExtra("TITLE", "会员日活动").putExtra("URL", "h5.merchant.example/app/activity/2.htm");
        WebInfoActivity activity = Robolectric.buildActivity(WebInfoActivity.class, intent).setup().get();
        assertEquals("会员日活动", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        assertEquals("http://h5.merchant.example/app/activity/2.htm", web.getLastLoadedUrl());
    }

    @Test
    public void summaryIsTheNewestMessage() throws Exception {
        final MessageVO[] shown = new MessageVO[1];
        // Only showMessage records anything; the other callback methods are empty so the presenter
        // can run without a screen.
        new SummaryPresenter(new MessageCallback() {
            public void showMessage(MessageVO msg) {
                shown[0] = msg;
            }

            public void onMessageClick(MessageVO item) {
            }

            public void showToastInfo(String s) {
            }

            public void showProgress(String s) {
            }

            public void showCancelableProgress(String s) {
            }

            public boolean isProgressShowing() {
                return false;
            }

            public void hideProgress() {
            }
        }).loadActivitySummary();
        // The summary is expected to be the newest of the 48 messages, so both its title and its
        // summary carry the number 48.
        waitFor(() -> shown[0] != null);
        assertEquals("消息" + 48, shown[0].title);
        assertEquals("第48条", shown[0].summary);
    }
}
