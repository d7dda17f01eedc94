/*
 * Drives the chat screen under Robolectric against a local server. Each test opens the chat for
 * its own customer id, and the server keeps conversations by that id. A test then acts as a user
 * would (typing, picking a file, tapping) or makes the server's agent speak. It runs the main
 * looper until the screen's message list shows the outcome. The server lives for the whole class.
 * The chat library is set up before each test and the opened screen is torn down after it.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;
import chat.icloudsoft.userwebchatlib.utils.AppUtil;

import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionDetailsActivityTest {
    private static StandInServer server;
    private ActivityController<SessionDetailsActivity> controller;

    @BeforeClass
    public static void startServer() {
        // startStandIn also points the dlb.server property at the server's port, and stopStandIn
        // clears it.
        server = StandInTest.startStandIn();
    }

    @AfterClass
    public static void stopServer() {
        StandInTest.stopStandIn(server);
    }

    @Before
    public void initLibrary() {
        // as DlbApplication.initSdks does
        AppUtil.init(RuntimeEnvironment.getApplication(), "ws://u.im-cc.com:17998/httpif", "http://u.im-cc.com:18400/download/", "http://u.im-cc.com:18400/");
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs the screen through the rest of its lifecycle, so one test's chat is gone before
            // the next test builds another.
            controller.pause().stop().destroy();
        }
    }

    /** Opens the chat with the extras CustomerChatHelper.startChat gives, and waits for the socket's history request. */
    private SessionDetailsActivity open(final String custId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionDetailsActivity.class);
        intent.putExtra("hostNum", "YOUR_HOST_NUM");
        intent.putExtra("custId", custId);
        intent.putExtra("imUserNick", "店长");
        controller = Robolectric.buildActivity(SessionDetailsActivity.class, intent).setup();
        final SessionDetailsActivity activity = controller.get();
        // Polls until the loading dialog shown on opening closes; if it is still open after 15 s,
        // waitFor fails the test.
        StandInTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.mSmallDialog.isShowing();
            }
        });
        return activity;
    }

    private static Callable<Boolean> sent(final MessBean message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A sendStatus of "1" is the sent state the tests wait for. The bean is read live
                // on each poll, so the check sees the change made when the acknowledgement
                // arrives.
                return "1".equals(message.getImcc().getRequest().getsendStatus());
            }
        };
    }

    private static Callable<Boolean> shown(final SessionDetailsActivity activity, final String content) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(activity, content) != null;
            }
        };
    }

    private static MessBean find(SessionDetailsActivity activity, String content) {
        // Matches by substring on the stored text, tags included, and returns the first hit, or
        // null when nothing matches.
        for (MessBean bean : activity.mList) {
            if (bean.getImcc().getRequest().getMessage().getContent().contains(content)) {
                return bean;
            }
        }
        return null;
    }

    private static View itemView(SessionDetailsActivity activity, MessBean bean, int id) {
        // Measuring and laying out at a fixed 1080 by 20000 size makes the list bind views for its
        // items. The tall height keeps these short conversations in bounds, because
        // findViewHolderForAdapterPosition gives null for an item that has no bound view.
        activity.mListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        activity.mListView.layout(0, 0, 1080, 20000);
        // A bean missing from the list gives index -1 and then a null holder, so the caller must
        // pass a message that is shown.
        return activity.mListView.findViewHolderForAdapterPosition(activity.mList.indexOf(bean)).itemView.findViewById(id);
    }

    @Test
    public void textIsAcknowledgedAndTheAgentReplies() throws Exception {
        final SessionDetailsActivity activity = open("admin1001");
        ((TextView) activity.findViewById(R.id.chat_input)).setText("二维码怎么申请");
        // The send button only appears once the field has text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_send).getVisibility());
        activity.findViewById(R.id.chat_send).performClick();

        StandInTest.waitFor(shown(activity, "二维码怎么申请"));
        final MessBean mine = find(activity, "二维码怎么申请");
        StandInTest.waitFor(sent(mine)); // the acknowledgement
        // The message must also be marked as sent in the local database.
        assertTrue(MessageDbHelper.isMessageSent("二维码怎么申请"));
        assertEquals("已发送", ((TextView) itemView(activity, mine, R.id.chat_item_status)).getText().toString());
        server.chat.agentSays("admin1001", "在首页的收款码里申请");
        StandInTest.waitFor(shown(activity, "在首页的收款码里申请"));
        // Messages from the agent carry no delivery status, so their status view is hidden.
        assertEquals(View.GONE, itemView(activity, find(activity, "在首页的收款码里申请"), R.id.chat_item_status).getVisibility());
    }

    @Test
    public void pickedImageIsUploadedAndSent() throws Exception {
        SessionDetailsActivity activity = open("1002");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The test checks only the upload and the message text, not what the file holds.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        activity.findViewById(R.id.chat_attachment).performClick();
        activity.findViewById(R.id.chat_pick_image).performClick();
        // The picker is started for a result; receiveResult then hands the screen the file's Uri,
        // as a user's pick would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        StandInTest.waitFor(shown(activity, "&lt;img&gt;"));
        MessBean mine = find(activity, "&lt;img&gt;");
        StandInTest.waitFor(sent(mine));
        String sent = server.chat.conversation("1002").get(0);
        // The server receives the image as the uploaded file's id inside img tags: F followed by
        // digits.
        assertTrue(sent, sent.matches("<weixin><img>F\\d+</img></weixin>"));
        // Running init again checks that the sent state is still there after the screen rebuilds
        // its list.
        activity.init();
        assertEquals("1", find(activity, "<img>").getImcc().getRequest().getsendStatus());
    }

    @Test
    public void pickedFileWithAnAmpersandInItsNameIsSent() throws Exception {
        SessionDetailsActivity activity = open("1006");
        // The ampersand in the name checks that it reaches the server as a plain & inside the name
        // tags and shows unchanged in the bubble.
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "A&B.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("bill".getBytes());
        }
        activity.findViewById(R.id.chat_attachment).performClick();
        activity.findViewById(R.id.chat_pick_file).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));

        StandInTest.waitFor(shown(activity, "&lt; file&gt;"));
        MessBean mine = find(activity, "&lt; file&gt;");
        StandInTest.waitFor(sent(mine));
        assertTrue(server.chat.conversation("1006").get(0).endsWith("<name>A&B.txt</name></weixin>"));
        assertEquals("[文件] A&B.txt", ((TextView) itemView(activity, mine, R.id.chat_item_content)).getText().toString());
    }

    @Test
    public void historyIsLoadedOnOpening() throws Exception {
        // Both messages are spoken before the screen opens, so they reach it as history when it
        // connects, not as live messages.
        server.chat.agentSays("1003", "您的发票已寄出");
        server.chat.agentSays("1003", "请注意查收");
        SessionDetailsActivity activity = open("1003");

        StandInTest.waitFor(shown(activity, "请注意查收"));
        assertTrue(find(activity, "您的发票已寄出") != null);
        // History keeps the server's order: the first message sits directly before the second.
        assertEquals(activity.mList.indexOf(find(activity, "您的发票已寄出")) + 1, activity.mList.indexOf(find(activity, "请注意查收")));
        // isNewMessage must be false for the date and sequence of the last loaded message, so
        // history is not counted as new.
        assertTrue(!MessageDbHelper.isNewMessage(find(activity, "请注意查收").getImcc().getRequest().getMessage().getDatetime(),
                find(activity, "请注意查收").getImcc().getRequest().getSequence()));
    }

    @Test
    public void socketOpensAgainWhenTheNetworkReturns() throws Exception {
        SessionDetailsActivity activity = open("1004");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network and dropping the server's connections, then sending the
        // connectivity broadcast and running the looper, lets the screen's receiver see the loss.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.chat.dropConnections();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // The screen reacts with the check-network toast and has no loading dialog at that point.
        assertNull(activity.mSmallDialog);

        // Spoken while the device is offline; the message must still reach the screen once the
        // network is back.
        server.chat.agentSays("1004", "断网时发来的消息");
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandInTest.waitFor(shown(activity, "断网时发来的消息"));
        assertTrue(!activity.isNetWorldFlag);
    }

    @Test
    public void tappedPictureOpensThePreviewAndATapClosesIt() throws Exception {
        SessionDetailsActivity activity = open("1005");
        // An agent's picture arrives as a file id inside img tags.
        server.chat.agentSays("1005", "<weixin><img>F77</img></weixin>");
        StandInTest.waitFor(shown(activity, "<img>F77</img>"));

        itemView(activity, find(activity, "F77"), R.id.chat_item_image).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewActivitiy.class.getName(), preview.getComponent().getClassName());
        // The preview gets a download address built from the server's port and the file id.
        assertEquals("http://127.0.0.1:" + server.port() + "/download/F77", preview.getStringArrayListExtra(PreViewActivitiy.URLS).get(0));

        PreViewActivitiy previewActivity = Robolectric.buildActivity(PreViewActivitiy.class, preview).setup().get();
        ViewPager pager = (ViewPager) previewActivity.findViewById(R.id.chat_preview_pager);
        pager.getChildAt(0).performClick();
        assertTrue(previewActivity.isFinishing());
    }
}
