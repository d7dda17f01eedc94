/*
 * Drives the advertising popup with one ad parsed from JSON and checks the two ways it can be
 * closed. The ad's picture URL points at the test server's port. Each test registers this object
 * on the default EventBus before it runs and unregisters it afterwards, counting every ThirdEvent
 * in a field. That lets each test require exactly one such event when the popup goes. open() takes
 * the popup through its full lifecycle and drains the main looper before any view is read.
 */
package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.base.bean.ThirdEvent;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.message.activity.WebInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AdvertisingActivityTest extends StandInTest {
    /**
     * JUnit makes a fresh instance for each test, so the count starts at zero each time and must
     * be 1 after either way of closing.
     */
    private int thirdEvents;

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default bus is shared by the whole process, so a subscriber left over from an
        // earlier instance would keep counting events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onThirdEvent(ThirdEvent event) {
        thirdEvents++;
    }

    /** The popup as ContainerActivity.showIndexList opens it with today's ads. */
    private AdvertisingActivity open() {
        // The picture URL is built from server.port() so the image load reaches the local server,
        // while name and linkUrl are the values a tap must pass on as TITLE and URL.
        IndexListVO ads = new Gson().fromJson("{\"activityList\":[{\"advertiseActivityNum\":\"AD001\",\"name\":\"新店开业季\","
                + "\"indexImageUrl\":\"http://127.0.0.1:" + server.port() + "/img/ad1.png\",\"linkUrl\":\"https://h5.merchant.example/app/activity/1.htm\"}]}", IndexListVO.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisingActivity.class);
        intent.putExtra("ADV", ads);
        AdvertisingActivity activity = Robolectric.buildActivity(AdvertisingActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main thread, so the pager and its pages exist
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theAdShowsItsPictureAndTappingItOpensItsPageAndClosesThePopup() {
        AdvertisingActivity popup = open();
        // The ViewPager is the first child of the cycleView container, and its first child is the
        // page for the only ad.
        ViewPager pager = (ViewPager) ((ViewGroup) popup.findViewById(R.id.cycleView)).getChildAt(0);
        // the ad's picture, which the stand-in serves
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        // The tap comes only after the picture has loaded, so it hits a page that is fully bound.
        pager.getChildAt(0).performClick();

        Intent page = shadowOf(popup).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新店开业季", page.getStringExtra("TITLE"));
        assertEquals("https://h5.merchant.example/app/activity/1.htm", page.getStringExtra("URL"));
        assertTrue(page.getBooleanExtra("KIND", false));
        assertTrue(popup.isFinishing());
        // Closing by a tap posts one ThirdEvent, the same count as closing with the close button.
        assertEquals(1, thirdEvents);
    }

    @Test
    public void closingThePopupLetsTheHomeTabGoOn() {
        AdvertisingActivity popup = open();

        popup.findViewById(R.id.close_advertising).performClick();

        assertTrue(popup.isFinishing());
        assertEquals(1, thirdEvents);
    }
}
