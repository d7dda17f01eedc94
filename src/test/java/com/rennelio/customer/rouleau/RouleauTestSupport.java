package com.rennelio.customer.rouleau;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The merchant's admin session (owner number = the customer, current shop 20001) for the marketing tests, and
 * helpers to let answers arrive and to follow a started screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RouleauTestSupport extends StandInTest {

    @Before
    public void adminSession() {
        session(null, keyPair(CUSTOMER), shops("20001:湖畔茶饮(西湖店)", "20002:湖畔茶饮(滨江店)"));
    }

    /** Lets every request in flight be answered. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, created as Android would create it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps a voucher manage screen's info tab: the info's header (its list's first row) once it has come. */
    public static View info(Activity manage) {
        manage.findViewById(R.id.txt_nav_coupon_info).performClick();
        waitFor(() -> manage.findViewById(R.id.list_coupon_information) != null
                && ((ListView) manage.findViewById(R.id.list_coupon_information)).getAdapter() != null);
        ListView list = (ListView) manage.findViewById(R.id.list_coupon_information);
        return list.getAdapter().getView(0, null, list);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown dialog fragment of a type. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
