package com.rennelio.customer.message;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rennelio.customer.application.activity.AdvertisingActivity;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.base.bean.SecondEvent;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdPopupTest {
    private StandInServer server;
    private ActivityController<ContainerActivity> controller;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty("dlb.server", "127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        controller.destroy();
        System.clearProperty("dlb.server");
        server.stop();
    }

    /** The ad popup the main screen opened by now, or null (other screens it opened are passed over). */
    private Intent popup(ContainerActivity main) throws Exception {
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

    @Test
    public void C8_todaysAdsPopUpOnceADay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        LoginStore.saveObject(app, gson.fromJson("{\"role\":\"SYSADMIN\",\"loginId\":\"13900000000\",\"password\":\"admin123\",\"customerInfoNum\":\"10001002003\"}", UserInfo.class), "login_current_user.dat");
        KeyPairCrypto.saveKeyPair(app, gson.fromJson("{\"accessKey\":\"ak\",\"secretKey\":\"sk\",\"ownerNum\":\"10001002003\"}", PermissionVO.KeyPair.class));
        controller = Robolectric.buildActivity(ContainerActivity.class, new Intent(app, ContainerActivity.class)).setup();
        ContainerActivity main = controller.get();
        // The home tab's agreement check goes on with SecondEvent, which asks for today's ads.
        Intent ad = popup(main);
        IndexListVO ads = (IndexListVO) ad.getSerializableExtra("ADV");
        assertEquals("新店开业季", ads.activityList.get(0).name);
        EventBus.getDefault().post(new SecondEvent());
        assertNull(popup(main));
        SpUtils.putString(app, "AdavertisingTime", "2000-01-01");
        EventBus.getDefault().post(new SecondEvent());
        assertEquals(1, ((IndexListVO) popup(main).getSerializableExtra("ADV")).activityList.size());
    }
}
