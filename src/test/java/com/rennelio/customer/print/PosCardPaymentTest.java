package com.rennelio.customer.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.e.a.a.CashierHelper;
import com.rennelio.customer.application.bean.PosPayInfo;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.home.presenter.PaymentPresenter;
import com.rennelio.customer.home.view.GatherView;
import com.rennelio.customer.paymentpush.PushTestSupport;
import com.wangpos.cashier.StandInCashierService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PosCardPaymentTest extends PushTestSupport {

    /** The collect screen's part the presenter uses: an amount typed on the keypad. */
    public static class GatherScreen extends Activity implements GatherView {
        public final List<Boolean> paying = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PosPayInfo info) {
            paying.add(info.pay);
        }

        public void showErrorDialog(String message) {
        }

        public String getAmount() {
            return "12.50";
        }

        public void setAmount(String amount) {
        }

        public void startCapture(ShopInfo shop) {
        }

        public void showProgress(String msg) {
        }

        public void showCancelableProgress(String msg) {
        }

        public void hideProgress() {
        }

        public boolean isProgressShowing() {
            return false;
        }

        public void showToastInfo(String info) {
        }
    }

    @Before
    public void installCashier() {
        ComponentName cashier = new ComponentName("com.wangpos.cashier", StandInCashierService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cashier);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cashier, new IntentFilter("com.wangpos.cashier.service.OUTER_INVOKE"));
        shadowOf(app).setComponentNameAndServiceForBindService(cashier,
                Robolectric.setupService(StandInCashierService.class).onBind(new Intent()));
    }

    @Test
    public void h4_cardPaymentGoesToTheCashierAppAndItsNoticeIsAnnounced() throws Exception {
        startPushAndLogin();
        GatherScreen screen = Robolectric.buildActivity(GatherScreen.class).setup().get();
        EventBus.getDefault().register(screen);
        new PaymentPresenter(screen).submitPayment("V30001");
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.paying.size() == 2;
        });
        EventBus.getDefault().unregister(screen);
        assertEquals(Boolean.FALSE, screen.paying.get(1));
        assertEquals("1250", StandInCashierService.lastPay.get("total_fee"));
        await(() -> spoken().contains("哆啦宝收款12.50元"));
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
        assertTrue(failure[0].contains("total_fee不能为空"));
    }
}
