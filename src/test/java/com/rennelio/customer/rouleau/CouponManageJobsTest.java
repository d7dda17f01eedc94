/*
 * Drives two voucher manage screens under Robolectric with the admin session inherited from
 * RouleauTestSupport. Each test builds its screen from an Intent carrying the voucher number (and,
 * for the reduce screen, its state and name), then reads the info tab's header row through the
 * inherited info and text helpers. The reduce test also waits for the loaded figures, then clicks
 * pause twice and close, waiting after each click for the state label before checking the button
 * it changed.
 */
package com.rennelio.customer.rouleau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.activity.reduce.ReduceCouponManageActivity;
import com.rennelio.customer.rouleau.activity.share.ShareCouponManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CouponManageJobsTest extends RouleauTestSupport {
    @Test
    public void pauseEnableAndCloseAReduceVoucher() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReduceCouponManageActivity.class);
        intent.putExtra("coupon_num", "A50001");
        intent.putExtra("coupon_state", "VALID");
        intent.putExtra("coupon_name", "满30减5");
        // setup() takes the activity through create, start and resume, so the screen is showing
        // before the waits below begin.
        final ReduceCouponManageActivity manage = Robolectric.buildActivity(ReduceCouponManageActivity.class, intent).setup().get();
        final TextView state = (TextView) manage.findViewById(R.id.txt_coupon_state);
        final TextView totalGiven = (TextView) manage.findViewById(R.id.txt_all_coupon_today_a);
        // Waits until both the state label and the day's count carry their loaded values; the
        // amount and rate asserted next are read only after that.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "正在进行中".equals(state.getText().toString()) && "12".equals(totalGiven.getText().toString());
            }
        });
        assertEquals("5.00元", ((TextView) manage.findViewById(R.id.txt_coupon_amount)).getText().toString());
        assertEquals("58%", ((TextView) manage.findViewById(R.id.txt_all_coupon_today_c)).getText().toString());
        View info = info(manage);
        // The date part is matched by pattern rather than fixed text, so any yyyy-MM-dd date
        // before the fixed 00:10 passes, e.g. 2030-05-02 00:10 after the prefix.
        assertTrue(text(info, R.id.start_privilege_coupon_time).matches("从\\d{4}-\\d\\d-\\d\\d 00:10"));
        assertEquals("周一、周二、周三、周四、周五", text(info, R.id.make_privilege_coupon_week));
        assertEquals("10:00-22:00", text(info, R.id.make_privilege_coupon_time));

        final TextView pause = (TextView) manage.findViewById(R.id.btn_coupon_pause);
        pause.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已暂停".equals(state.getText().toString());
            }
        });
        // The same button toggles: after pausing it shows the enable label, and a second click
        // returns the state to the text first awaited.
        assertEquals("启用", pause.getText().toString());
        pause.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "正在进行中".equals(state.getText().toString());
            }
        });

        manage.findViewById(R.id.btn_coupon_close).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已结束".equals(state.getText().toString());
            }
        });
        // Once the voucher is closed the pause button is hidden, so it can no longer toggle.
        assertEquals(View.GONE, pause.getVisibility());
    }

    @Test
    public void shareVoucherInfoShowsItsCountDaysHoursAndRule() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCouponManageActivity.class);
        intent.putExtra("coupon_num", "A50002");
        View info = info(Robolectric.buildActivity(ShareCouponManageActivity.class, intent).setup().get());
        assertEquals("50张", text(info, R.id.shape_coupon_number));
        assertEquals("周六、周日", text(info, R.id.make_shape_coupon_week));
        assertEquals("11:00-21:00", text(info, R.id.make_shape_coupon_time));
        assertEquals("每桌每次限用1张", text(info, R.id.make_shape_coupon_rule));
    }
}
