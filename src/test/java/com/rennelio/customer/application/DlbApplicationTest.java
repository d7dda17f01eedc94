/*
 * Checks that starting the process under Robolectric, which creates the application object, sets
 * up the application singleton, both push accessors and the version name. It also checks that
 * DlbReadService is among the services the application starts.
 */
package com.rennelio.customer.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.rennelio.customer.utils.DlbReadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DlbApplicationTest {

    @Test
    public void processStartSetsUpPushAndVersionAndStartsTheSpeechService() {
        DlbApplication app = (DlbApplication) RuntimeEnvironment.getApplication();

        assertEquals(app, DlbApplication.getInstance());
        assertNotNull(DlbApplication.getPushClient());
        assertNotNull(DlbApplication.getPushManager());
        assertEquals("1.0.0.0", AppConstants.versionName);
        // Only one recorded service start is read, so DlbReadService must be the start the shadow
        // hands out next.
        assertEquals(DlbReadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
