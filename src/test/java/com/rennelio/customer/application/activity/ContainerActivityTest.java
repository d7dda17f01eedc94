/*
 * Opens the main tab container as it appears after an admin login and checks tab switching, the
 * message red dot and the logout route. open() saves the session, builds the activity through its
 * full lifecycle into the controller field and drains the main looper. The @After method destroys
 * that controller, so every test must call open() first.
 */
package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.base.bean.MessageEvent;
import com.rennelio.customer.domain.LogoutEvent;
import com.rennelio.customer.home.fragment.HomeFragment;
import com.rennelio.customer.message.fragment.MessageFragment;
import com.rennelio.customer.mysetting.activity.EveryNumberActivity;
import com.rennelio.customer.mysetting.profile.SettingFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest extends StandInTest {
    private ActivityController<ContainerActivity> controller;

    /** The main screen as LoginActivity opens it after an admin login (the user and key pair saved). */
    @After
    public void close() {
        controller.destroy();
    }

    private ContainerActivity open() {
        session(user("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\",\"customerInfoNum\":\"10001002003\"}"), keyPair(CUSTOMER), shops());
        controller = Robolectric.buildActivity(ContainerActivity.class, new Intent(app, ContainerActivity.class)).setup();
        ContainerActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Object shownTab(ContainerActivity main) {
        // Tab clicks commit fragment transactions that run later, so the looper is idled before
        // the container view is asked for its current fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    @Test
    public void tabsSwitchAndTheMessageTabClearsTheRedDot() {
        ContainerActivity main = open();
        assertTrue(shownTab(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.itv_container_home).isSelected());

        // A MessageEvent on the default bus is what turns the red dot on, and opening the message
        // tab must turn it off again.
        EventBus.getDefault().post(new MessageEvent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_container_red).getVisibility());

        main.findViewById(R.id.itv_container_message).performClick();
        assertTrue(shownTab(main) instanceof MessageFragment);
        assertEquals(View.GONE, main.findViewById(R.id.iv_container_red).getVisibility());

        main.findViewById(R.id.itv_contatiner_my).performClick();
        assertTrue(shownTab(main) instanceof SettingFragment);
        // The tab that was tapped becomes the selected tab, as the home tab was at start.
        assertTrue(main.findViewById(R.id.itv_contatiner_my).isSelected());
    }

    @Test
    public void aLogoutOpensTheRecentAccounts() {
        ContainerActivity main = open();
        // Drains every start recorded so far, so the get after the logout returns only the start
        // the logout caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request of onCreate
        }

        // A LogoutEvent makes the container open the recent-accounts list and finish itself.
        EventBus.getDefault().post(new LogoutEvent());
        assertEquals(EveryNumberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
