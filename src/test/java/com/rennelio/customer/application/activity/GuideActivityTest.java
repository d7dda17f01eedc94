/*
 * Checks the guide slides: opening them marks the guide as seen, the skip button appears only on
 * the last slide, and skipping with a saved user goes back to the splash.
 */
package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** Opens the guide as BootActivity does, pages to the last slide and taps the skip button. */
    private static Intent skipFromLastSlide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // true is passed as the default, so false can only come from the guide having written
        // app_fir.
        assertFalse(SpUtils.getBoolean(guide, "app_fir", true));
        View skip = guide.findViewById(R.id.btn_skip);
        assertEquals(View.GONE, skip.getVisibility());

        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();

        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity();
    }


    @Test
    public void skipGoesBackToTheSplashWhenAUserIsSaved() {
        // A user saved in login_current_user.dat is what sends the skip to BootActivity.
        LoginStore.saveObject(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"role\":\"CLERK\",\"loginId\":\"13800000002\"}", UserInfo.class), "login_current_user.dat");

        assertEquals(BootActivity.class.getName(), skipFromLastSlide().getComponent().getClassName());
    }
}
