/*
 * Checks that the payment success screen shows the amount and order number from its intent extras
 * and closes on its back button. It also checks that, while the screen is open, a new intent
 * replaces the values it shows.
 */
package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rennelio.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    /** The intent ContainerActivity.onPaySuccessEvent starts the screen with. */
    private static Intent payIntent(String amount, String orderNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class);
        // Both extras are strings and are shown unchanged, so 12.50 keeps its trailing zero.
        intent.putExtra("amount", amount);
        intent.putExtra("orderNum", orderNum);
        return intent;
    }

    @Test
    public void showsAmountAndOrderNumberAndBackCloses() {
        PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class, payIntent("12.50", "ORD-1001")).setup().get();

        assertEquals("收款成功", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.pay_mouny)).getText().toString());
        assertEquals("ORD-1001", ((TextView) activity.findViewById(R.id.pay_number)).getText().toString());

        activity.findViewById(R.id.bt_pay_back).performClick();
        // The back button finishes the screen rather than starting another one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondPaymentReplacesTheShownOne() {
        ActivityController<PaySuccessActivity> controller = Robolectric.buildActivity(PaySuccessActivity.class, payIntent("1.00", "A")).setup();
        // newIntent delivers the second intent to the running instance, and seeing 2.00 and B
        // proves the screen rereads the new extras instead of keeping the ones it was created
        // with.
        controller.newIntent(payIntent("2.00", "B"));
        PaySuccessActivity activity = controller.get();

        assertEquals("2.00", ((TextView) activity.findViewById(R.id.pay_mouny)).getText().toString());
        assertEquals("B", ((TextView) activity.findViewById(R.id.pay_number)).getText().toString());
    }
}
