package com.rennelio.customer.application.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The update rule: only a newer server version with as many parts as the local one offers an update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    @Test
    public void comparesEveryPartOfVersionsOfAnyEqualLength() {
        UpdateChecker checker = new UpdateChecker(null, null);
        assertEquals(1, checker.compareVersion("2.2.3.1", "2.2.3.2"));
        assertEquals(1, checker.compareVersion("2.2", "2.10"));
        assertEquals(0, checker.compareVersion("2.3.0", "2.2.9"));
        assertEquals(0, checker.compareVersion("2.2.3.1", "2.2.3.1"));
        assertEquals(0, checker.compareVersion("2.2.3.1", "2.2.4"));
    }
}
