package com.rennelio.customer.paymentpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.application.activity.PaySuccessActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenPushTest extends PushTestSupport {

    /** The main screen as the login opens it for a shop owner; started activities so far are dropped. */
    private ActivityController<ContainerActivity> openMainScreen() throws Exception {
        LoginStore.saveObject(app, new Gson().fromJson("{\"role\":\"SHOPOWNER\",\"loginId\":\"13800000001\",\"password\":\"shop123\"}",
                UserInfo.class), "login_current_user.dat");
        ShopInfo shop = new ShopInfo();
        shop.setShopNum("20001");
        shop.setShopName("湖畔茶饮(西湖店)");
        LoginStore.saveObject(app, shop, "login_current_shop.dat");
        ActivityController<ContainerActivity> main = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(app, ContainerActivity.class)).setup();
        await(() -> SpUtils.getBoolean(app, "My_Jupsh_Message_New", false));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the permission request and the first screens of onCreate
        }
        return main;
    }

    private Intent screenAfterPayment(ContainerActivity main, double amount, String sentence) throws Exception {
        server.recordPayment("20001", null, amount);
        await(() -> spoken().contains(sentence));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void p1_theMainScreenStartsThePushAndAPaymentOpensThePaySuccessScreen() throws Exception {
        SpUtils.putBoolean(app, "My_Jupsh_Message_New", false);
        ActivityController<ContainerActivity> main = openMainScreen();
        Intent paid = screenAfterPayment(main.get(), 18, "哆啦宝收款18.00元");
        assertEquals(PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("¥ 18.00", paid.getStringExtra("amount"));
        main.destroy();
    }

    @Test
    public void withThePopupSwitchOnAPaymentIsOnlySpoken() throws Exception {
        SpUtils.putBoolean(app, "My_Jupsh_Message_New", false);
        SpUtils.putBoolean(app, "My_On_Off_POPUP", true);
        ActivityController<ContainerActivity> main = openMainScreen();
        assertNull(screenAfterPayment(main.get(), 7, "哆啦宝收款7.00元"));
        main.destroy();
    }
}
