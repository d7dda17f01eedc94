/*
 * Checks card payment through an external cashier service. The cashier component is registered
 * with the package manager and bound to a local service, then an amount keyed on the collect
 * screen is charged through it and the resulting notice is spoken. The second test calls
 * CashierHelper.pay with no total_fee and expects the failure callback to have run by the time pay
 * returns.
 */
package com.rennelio.customer.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.e.a.a.CashierHelper;
import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.home.activity.GatherActivity;
import com.rennelio.customer.paymentpush.PushTestSupport;
import com.wangpos.cashier.StandInCashierService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PosCardPaymentTest extends PushTestSupport {

    @Before
    public void installCashier() {
        // Registering the service, its intent filter for the invoke action and the binder from
        // onBind lets a bindService for that action reach the local cashier.
        ComponentName cashier = new ComponentName("com.wangpos.cashier", StandInCashierService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cashier);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cashier, new IntentFilter("com.wangpos.cashier.service.OUTER_INVOKE"));
        shadowOf(app).setComponentNameAndServiceForBindService(cashier,
                Robolectric.setupService(StandInCashierService.class).onBind(new Intent()));
    }

    @Test
    public void amountTypedOnTheCollectScreenIsChargedByTheCashierAndItsNoticeAnnounced() throws Exception {
        startPushAndLogin();
        signedIn("{\"role\":\"SHOPOWNER\",\"loginId\":\"13800000001\",\"machineNum\":\""
                + DlbApplication.getInstance().getDeviceName() + "\"}");
        DlbApplication.setInForeground(false);
        GatherActivity gather = Robolectric.buildActivity(GatherActivity.class).setup().get();
        // These four keys in this order enter the amount 12.50 that the notice below announces.
        for (int key : new int[]{R.id.key1, R.id.key2, R.id.key10, R.id.key5}) {
            gather.findViewById(key).performClick();
        }
        gather.findViewById(R.id.bt_pay_card).performClick();
        await(() -> {
            // Advances the looper in 100 ms steps so delayed main-thread work can run between
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return spoken().contains("哆啦宝收款12.50元");
        });
        // The cashier receives total_fee in hundredths, so 12.50 becomes 1250.
        assertEquals("1250", StandInCashierService.lastPay.get("total_fee"));
        // The event's order number is the prefix plus the out_trade_no the cashier was given.
        assertEquals("订单号" + StandInCashierService.lastPay.get("out_trade_no"), events.list.get(0).orderNum);
    }

    @Test
    public void aPayRequestWithoutAmountFailsBeforeTheCashierIsBound() {
        final String[] failure = new String[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("out_trade_no", "P1");
        map.put("body", "P1");
        map.put("pay_type", "1");
        CashierHelper.pay(app, map, new CashierHelper.ResultCallback() {
            public void onSuccess(String result) {
            }

            public void onFailure(String result) {
                failure[0] = result;
            }
        });
        // The missing amount is rejected inside pay before any binding, so failure[0] is already
        // filled when pay returns.
        assertTrue(failure[0].contains("total_fee不能为空"));
    }
}
