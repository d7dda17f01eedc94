/*
 * Tests the main ContainerActivity against the seeded server: the message tab and the screens it
 * opens, the daily advertising popup, and a reminder dialog that arrives while the ad screen
 * covers the main screen. Each test sets controller, through openMain or directly, because
 * tearDown destroys it after every test. Started screens are read from the main activity's shadow,
 * and both helpers drain that queue, so an intent read by one is gone for the other.
 */
package com.rennelio.customer.message;

import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.activity.AdvertisingActivity;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.base.bean.SecondEvent;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.message.activity.CampaignActivity;
import com.rennelio.customer.message.activity.SystemMessageActivity;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.MessageSeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandInTest {
    private ActivityController<ContainerActivity> controller;

    @After
    public void tearDown() {
        // Destroying through the controller ends the activity after each test; it would throw if a
        // test left controller unset.
        controller.destroy();
    }

    /** The ad popup the main screen opened by now, or null (other screens it opened are passed over). */
    private Intent popup(ContainerActivity main) throws Exception {
        // Polls up to 100 times with a 20 ms sleep, about two seconds, and returns the first
        // AdvertisingActivity intent; any other started intent read on the way is discarded.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && AdvertisingActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The main screen as LoginActivity opens it after an admin login (the user and key pair saved). */
    private ContainerActivity openMain() {
        // Saves the session LoginActivity would leave: an admin user, the customer key pair and
        // the default shops.
        session(user("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\",\"customerInfoNum\":\"10001002003\"}"), keyPair(CUSTOMER), shops());
        // visible() makes the activity's window visible, so its views can be laid out and clicked.
        controller = Robolectric.buildActivity(ContainerActivity.class, new Intent(app, ContainerActivity.class)).setup().visible();
        return controller.get();
    }

    @Test
    public void messageTabListsTheNewestMessagesAndOpensThemAndTheLists() throws Exception {
        MessageSeeds.messages(server, 48);
        ContainerActivity main = openMain();
        main.findViewById(R.id.itv_container_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_message);
        // The first page holds 20 of the 48 seeded messages, and row 0 is expected to be message
        // 48.
        waitFor(() -> MessageJobsTest.count(list) == 20);
        MessageJobsTest.row(list, 0).itemView.findViewById(R.id.ll_system_cilck).performClick();
        // started keeps the last match and drains all other intents, so earlier unrelated screens
        // don't break the check.
        Intent web = started(main, WebInfoActivity.class);
        assertEquals("消息48", web.getStringExtra("TITLE"));
        assertEquals("https://h5.merchant.example/app/message/消息48.htm", web.getStringExtra("URL"));
        main.findViewById(R.id.ll_message_campaign).performClick();
        assertNotNull(started(main, CampaignActivity.class));
        main.findViewById(R.id.ll_message_system).performClick();
        assertNotNull(started(main, SystemMessageActivity.class));
    }

    /** The newest screen of this class the main screen opened (others it opened are passed over). */
    private static Intent started(ContainerActivity main, Class<?> type) {
        // Reads every pending intent and keeps the newest of the given class; returns null when
        // none matched.
        Intent found = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    @Test
    public void theClerksReminderThatAnswersWhileTheAdIsOnTopShowsWhenTheMainScreenIsBack() throws Exception {
        // Unlike openMain, this test signs in a clerk on machine V30001 with a single shop.
        session(user("{\"role\":\"CLERK\",\"loginId\":\"13800000002\",\"password\":\"clerk123\",\"machineNum\":\"V30001\"}"),
                keyPair("V30001"), shops("20001:湖畔茶饮(西湖店)"));
        controller = Robolectric.buildActivity(ContainerActivity.class, new Intent(app, ContainerActivity.class)).setup().visible();
        ContainerActivity main = controller.get();
        Intent ad = popup(main);
        // Pausing and stopping the main screen mimics the ad screen covering it before the ad is
        // closed.
        controller.pause().stop();
        Robolectric.buildActivity(AdvertisingActivity.class, ad).setup().get().findViewById(R.id.close_advertising).performClick();
        // The dialog fragment is added while the main screen is stopped; the test then expects it
        // to be showing once the screen restarts and resumes.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("DlbDialog") != null);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DlbDialog")).getDialog().isShowing());
    }

    @Test
    public void todaysAdsPopUpOnceADay() throws Exception {
        ContainerActivity main = openMain();
        // The home tab's agreement check goes on with SecondEvent, which asks for today's ads.
        Intent ad = popup(main);
        IndexListVO ads = (IndexListVO) ad.getSerializableExtra("ADV");
        assertEquals("新店开业季", ads.activityList.get(0).name);
        // A second SecondEvent on the same day is expected to open no ad.
        EventBus.getDefault().post(new SecondEvent());
        assertNull(popup(main));
        // Writing an earlier day into the stored ad time makes the next SecondEvent show the ads
        // again, here one campaign.
        SpUtils.putString(main, "AdavertisingTime", "2000-01-01");
        EventBus.getDefault().post(new SecondEvent());
        assertEquals(1, ((IndexListVO) popup(main).getSerializableExtra("ADV")).activityList.size());
    }
}
