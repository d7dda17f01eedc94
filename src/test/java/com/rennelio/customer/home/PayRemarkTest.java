/*
 * Runs on a plain Application, with no login or server, to check the pay-remark screen. Saving
 * stores the text under "Remark_Text", sets the static remarkSaved and finishes the screen. A new
 * screen prefills from the stored text, and title_right empties it.
 */
package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.home.activity.PayRemarkActivity;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayRemarkTest {

    @Test
    public void remarkIsKeptForTheNextPayment_andClearEmptiesIt() {
        PayRemarkActivity activity = Robolectric.buildActivity(PayRemarkActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.remark_text)).setText("外带两杯");
        activity.findViewById(R.id.save_btn).performClick();
        assertTrue(PayRemarkActivity.remarkSaved);
        assertTrue(activity.isFinishing());
        // The saved text must be in shared preferences, not only on the closed screen.
        assertEquals("外带两杯", SpUtils.getString(activity, "Remark_Text", ""));

        PayRemarkActivity again = Robolectric.buildActivity(PayRemarkActivity.class).setup().get();
        assertEquals("外带两杯", ((EditText) again.findViewById(R.id.remark_text)).getText().toString());
        again.findViewById(R.id.title_right).performClick();
        // The default "x" shows the key still exists and holds an empty string, rather than being
        // removed.
        assertEquals("", SpUtils.getString(again, "Remark_Text", "x"));
    }
}
