package com.rennelio.customer.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.e.a.a.CashierHelper;
import com.wangpos.cashier.StandInCashierService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class CashierPaymentTest {
    private final String[] answer = new String[2];

    @Before
    public void installCashier() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cashier = new ComponentName("com.wangpos.cashier", StandInCashierService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cashier);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cashier, new IntentFilter("com.wangpos.cashier.service.OUTER_INVOKE"));
        shadowOf(app).setComponentNameAndServiceForBindService(cashier,
                Robolectric.setupService(StandInCashierService.class).onBind(new Intent()));
    }

    private void pay(String totalFee) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("out_trade_no", "P20260001");
        map.put("pay_type", "1");
        map.put("total_fee", totalFee);
        map.put("body", "P20260001");
        CashierHelper.pay(RuntimeEnvironment.getApplication(), map, new CashierHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String result) {
                answer[1] = result;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void h4_posCardPaymentChargesTheOrderOnTheCashierService() throws Exception {
        pay("1250");
        JSONObject result = new JSONObject(answer[0]);
        assertEquals(0, result.getInt("errCode"));
        JSONObject trade = new JSONObject(result.getString("data"));
        assertEquals("P20260001", trade.getString("out_trade_no"));
        assertEquals("1250", trade.getString("total_fee"));
        assertEquals("consume", trade.getString("trade_type"));
    }

    @Test
    public void missingAmountFailsBeforeBinding() throws Exception {
        pay("");
        assertTrue(answer[1].contains("total_fee不能为空"));
        assertEquals(null, answer[0]);
    }
}
