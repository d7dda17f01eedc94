/*
 * Walks the merchant's voucher screens under Robolectric: the manage list with its running and
 * ended tabs, the per-type pages its rows open, the create dialog with its teaching video and
 * limit checks, and the step-by-step create forms for recall and share vouchers, plus the step-one
 * input checks. Screens are chained with next, which builds whatever activity the previous one
 * started. Waits go through waitFor with conditions such as listed, which count the rows of
 * whichever tab's list is shown. The seeded data lists three running vouchers and one ended one,
 * so counts of 3, 4 and 2 follow from each test's creates and closes.
 */
package com.rennelio.customer.rouleau;

import static com.rennelio.customer.rouleau.RouleauTestSupport.dialog;
import static com.rennelio.customer.rouleau.RouleauTestSupport.info;
import static com.rennelio.customer.rouleau.RouleauTestSupport.next;
import static com.rennelio.customer.rouleau.RouleauTestSupport.settle;
import static com.rennelio.customer.rouleau.RouleauTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.AllCouponPublishActivity;
import com.rennelio.customer.activity.AllCouponPublishSuccessActivity;
import com.rennelio.customer.activity.AllCouponShopConfigActivity;
import com.rennelio.customer.activity.ChooseWeekActivity;
import com.rennelio.customer.activity.CouponPublishActivity;
import com.rennelio.customer.activity.CouponPublishSuccessActivity;
import com.rennelio.customer.activity.CouponShopConfigActivity;
import com.rennelio.customer.activity.UseShapeCreationActivity;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.base.dialog.TeachingVideoDialog;
import com.rennelio.customer.base.dialog.VoucherDialog2;
import com.rennelio.customer.rouleau.activity.market.MarketNameActivity;
import com.rennelio.customer.rouleau.activity.recall.RecallCouponManageActivity;
import com.rennelio.customer.rouleau.activity.recall.RecallVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.reduce.ReduceCouponManageActivity;
import com.rennelio.customer.rouleau.activity.reduce.ReduceVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.share.ShareCouponManageActivity;
import com.rennelio.customer.rouleau.activity.share.ShareVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.voucher.ManageVoucherActivity;
import com.rennelio.customer.rouleau.activity.voucher.VoucherIntroduceActivity;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest extends RouleauTestSupport {
    /** As HomeGridViewHolder.toVoucher opens it once vouchers are in use. */
    private ManageVoucherActivity openManage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageVoucherActivity.class);
        intent.putExtra("IS_DIALOG", false);
        final ManageVoucherActivity activity = Robolectric.buildActivity(ManageVoucherActivity.class, intent).setup().get();
        // Returns only after the running tab lists its three seeded rows, so every caller starts
        // from the same loaded list.
        waitFor(listed(activity, 3));
        return activity;
    }

    /**
     * Builds a reusable condition rather than checking once, so waitFor can call it repeatedly; it
     * is false while no list is visible, its adapter is unset or the count differs, e.g. 2 rows
     * while 3 are wanted.
     */
    private static Callable<Boolean> listed(final android.app.Activity activity, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = visibleList(activity);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        };
    }

    /** The voucher list of the tab shown. */
    private static ListView visibleList(android.app.Activity activity) {
        ListView shown = null;
        // Each fragment whose view exists and is not hidden replaces the earlier pick, so if
        // several qualify the last in the manager's order wins; none gives null, which listed
        // treats as not ready.
        for (android.support.v4.app.Fragment f : ((ManageVoucherActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && !f.isHidden()) {
                shown = (ListView) f.getView().findViewById(R.id.lv_card_on);
            }
        }
        return shown;
    }

    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        // Joins the name and type labels with a slash, so a row reads like 满30减5/立减活动 and one
        // string comparison checks both.
        return ((TextView) v.findViewById(R.id.txt_voucher_name)).getText() + "/" + ((TextView) v.findViewById(R.id.txt_voucher_type)).getText();
    }

    /** Picks a voucher type in the create dialog the list's create button opens. */
    private static void create(ManageVoucherActivity activity, int typeLayout) throws Exception {
        activity.findViewById(R.id.create_action).performClick();
        // settle lets the click's pending main-looper work run so the dialog fragment exists
        // before it is looked up.
        settle();
        VoucherDialog2 dialog = dialog(activity, VoucherDialog2.class);
        // typeLayout picks the voucher type inside the dialog; the affirm click then confirms it,
        // and the trailing settle lets what that starts run.
        dialog.getDialog().findViewById(typeLayout).performClick();
        dialog.getDialog().findViewById(R.id.tv_dia_affirm).performClick();
        settle();
    }

    @Test
    public void manageVouchersListsRunningThenEnded() throws Exception {
        ManageVoucherActivity activity = openManage();
        ListView list = visibleList(activity);
        assertEquals("满30减5/立减活动", row(list, 0));
        // Rows 0 and 2 are checked by name and type; row 1 is the share voucher the other tests
        // open at that index.
        assertEquals("周末到店礼/营销活动", row(list, 2));

        // The ended tab fills its own list, so the wait is for its one row before reading it.
        activity.findViewById(R.id.tv_voucher_off).performClick();
        waitFor(listed(activity, 1));
        assertEquals("老客回头券/召回活动", row(visibleList(activity), 0));
    }

    @Test
    public void aRecreatedManagerShowsOneRunningList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageVoucherActivity.class);
        // Keeps the controller so the same screen can be recreated after its first load.
        org.robolectric.android.controller.ActivityController<ManageVoucherActivity> screen = Robolectric.buildActivity(ManageVoucherActivity.class, intent).setup();
        waitFor(listed(screen.get(), 3));
        // Recreating runs the activity through a configuration change; the count below checks that
        // exactly one CouponListFragment is then in the fragment manager, and the final wait that
        // it still loads three rows.
        ManageVoucherActivity activity = screen.recreate().get();
        int lists = 0;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            lists += f instanceof com.rennelio.customer.rouleau.coupon.CouponListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        waitFor(listed(activity, 3));
    }

    @Test
    public void introductionOpensTheManagerAndIsNotShownAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherIntroduceActivity.class);
        // Opened as from the dialog path; the start button must both clear the first-time flag and
        // finish, and next fails unless the manager was the screen started.
        intent.putExtra("IS_DIALOG", true);
        VoucherIntroduceActivity intro = Robolectric.buildActivity(VoucherIntroduceActivity.class, intent).setup().get();
        intro.findViewById(R.id.btn_voucher_start).performClick();

        // The default true comes back only if the flag was never written, so false proves the
        // click stored it.
        assertFalse(SpUtils.getBoolean(intro, "voucher_first", true));
        assertTrue(intro.isFinishing());
        next(intro, ManageVoucherActivity.class);
    }

    @Test
    public void voucherRowsOpenThePageOfTheirType() throws Exception {
        ManageVoucherActivity activity = openManage();
        ListView list = visibleList(activity);
        Class<?>[] expected = {ReduceCouponManageActivity.class, ShareCouponManageActivity.class, MarketNameActivity.class};
        // Clicking each running row starts the page of its type; getNextStartedActivity removes
        // the intent it returns, so each pass reads the one its own click started.
        for (int i = 0; i < 3; i++) {
            list.getAdapter().getView(i, null, list).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i].getName(), started.getComponent().getClassName());
        }
        activity.findViewById(R.id.tv_voucher_off).performClick();
        waitFor(listed(activity, 1));
        list = visibleList(activity);
        list.getAdapter().getView(0, null, list).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecallCouponManageActivity.class.getName(), started.getComponent().getClassName());
        // The ended row passes its number and state as extras under the same keys the reduce
        // manage test sets by hand.
        assertEquals("A50003", started.getStringExtra("coupon_num"));
        assertEquals("EXPIRED", started.getStringExtra("coupon_state"));
    }

    @Test
    public void createWhileOneIsRunningShowsTheLimitDialog() throws Exception {
        // A reduce voucher is listed, so no teaching video is asked for.
        ManageVoucherActivity activity = openManage();
        create(activity, R.id.voucher_reduce);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("DlbDialog") != null;
            }
        });
        // The limit dialog carries its text in the message argument; with one reduce voucher
        // running, creating another is refused with this message.
        DlbDialog limit = (DlbDialog) activity.getSupportFragmentManager().findFragmentByTag("DlbDialog");
        assertEquals("您有1个进行中的立减活动，暂不能创建新的立减活动", limit.getArguments().getString("message"));
        // null shows no create form was started after the refusal.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createARecallVoucherThroughItsStepsAndItIsListedRunning() throws Exception {
        ManageVoucherActivity activity = openManage();
        create(activity, R.id.voucher_recall);
        // No recall voucher is listed, so the teaching video comes first; leaving it goes on to the limit check.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The teaching video is shown under the tag DlbDialog_success, so its appearance
                // is what the wait keys on before its back button is found through dialog.
                return activity.getSupportFragmentManager().findFragmentByTag("DlbDialog_success") != null;
            }
        });
        dialog(activity, TeachingVideoDialog.class).getDialog().findViewById(R.id.teaching_video_back).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the following next call can still take and
                // build it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        RecallVoucherStepOneActivity form = next(activity, RecallVoucherStepOneActivity.class);
        // settle runs the form's pending main-looper work before its fields are set.
        settle();
        ((EditText) form.findViewById(R.id.edt_use_condition_day_unarrive)).setText("30");
        ((EditText) form.findViewById(R.id.edt_coupon_name)).setText("回来吧");
        ((EditText) form.findViewById(R.id.edt_coupon_amount)).setText("6");
        ((EditText) form.findViewById(R.id.edt_use_condition_amount)).setText("20");
        ((EditText) form.findViewById(R.id.edt_valid_days)).setText("15");
        form.findViewById(R.id.btn_next).performClick();

        // Each step's next button starts the following screen directly, so next takes it without
        // waiting; only the publish click needs a wait, for its answer.
        CouponShopConfigActivity shops = next(form, CouponShopConfigActivity.class);
        shops.findViewById(R.id.btn_next).performClick();
        CouponPublishActivity publish = next(shops, CouponPublishActivity.class);
        publish.findViewById(R.id.btn_publish).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(publish).peekNextStartedActivity() != null;
            }
        });
        next(publish, CouponPublishSuccessActivity.class);

        // The list reloads on the posted state change and shows the new voucher as running.
        waitFor(listed(activity, 4));
        // Three seeded running vouchers plus the new recall one make four, and the new one comes
        // last, at index 3.
        assertEquals("回来吧/召回活动", row(visibleList(activity), 3));
        visibleList(activity).getAdapter().getView(3, null, visibleList(activity)).performClick();
        // The manage page's info header shows the 30 typed into the unarrived-days field as its
        // use condition.
        View info = info(next(activity, RecallCouponManageActivity.class));
        assertEquals("30天未到店的会员", text(info, R.id.txt_coupon_use_condition_day));
    }

    @Test
    public void aShareVoucherCreatedThroughItsStepsShowsTheChosenDaysHoursCountAndRule() throws Exception {
        // One share voucher may run at a time: the running one is closed first.
        ManageVoucherActivity activity = openManage();
        visibleList(activity).getAdapter().getView(1, null, visibleList(activity)).performClick();
        // Closing from the share page opened by row 1 changes the list behind it; the running
        // count drops from 3 to 2.
        next(activity, ShareCouponManageActivity.class).findViewById(R.id.btn_coupon_close).performClick();
        waitFor(listed(activity, 2));
        create(activity, R.id.voucher_share);
        // No share voucher is running now, so the teaching video appears as in the recall test
        // before the first step starts.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DlbDialog_success") != null);
        dialog(activity, TeachingVideoDialog.class).getDialog().findViewById(R.id.teaching_video_back).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        ShareVoucherStepOneActivity one = next(activity, ShareVoucherStepOneActivity.class);
        ((EditText) one.findViewById(R.id.action_name)).setText("分享得5元");
        ((EditText) one.findViewById(R.id.issue_number)).setText("80");
        one.findViewById(R.id.shape_btn_next).performClick();
        UseShapeCreationActivity use = next(one, UseShapeCreationActivity.class);
        ((EditText) use.findViewById(R.id.action_condition_use)).setText("30");
        ((EditText) use.findViewById(R.id.action_rule_use)).setText("每单限用2张");
        ((EditText) use.findViewById(R.id.edt_valid_days)).setText("10");
        ((Spinner) use.findViewById(R.id.txt_make_time_start)).setSelection(10);
        ((Spinner) use.findViewById(R.id.txt_make_time_end)).setSelection(17);
        // The spinner positions just set give the hour range the later info check reads back as
        // 09:00-17:00; the week button then opens the day picker.
        use.findViewById(R.id.change_week).performClick();
        ChooseWeekActivity week = next(use, ChooseWeekActivity.class);
        // Check-all is tapped before the three item clicks, and the days the info later shows
        // follow from that sequence.
        week.findViewById(R.id.all_imv_checkall).performClick();
        ListView days = (ListView) week.findViewById(R.id.all_list_shops);
        for (int day : new int[]{1, 3, 5}) {
            // Positions 1, 3 and 5 are clicked with the same number as id and no view.
            days.performItemClick(null, day, day);
        }
        week.findViewById(R.id.all_btn_next).performClick();
        use.findViewById(R.id.use_btn_next).performClick();

        AllCouponShopConfigActivity shops = next(use, AllCouponShopConfigActivity.class);
        shops.findViewById(R.id.all_btn_next).performClick();
        AllCouponPublishActivity publish = next(shops, AllCouponPublishActivity.class);
        publish.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        next(publish, AllCouponPublishSuccessActivity.class);

        // After the close left 2 running rows, the new share voucher makes 3 and is listed last,
        // at index 2.
        waitFor(listed(activity, 3));
        assertEquals("分享得5元/分享活动", row(visibleList(activity), 2));
        visibleList(activity).getAdapter().getView(2, null, visibleList(activity)).performClick();
        View info = info(next(activity, ShareCouponManageActivity.class));
        assertEquals("80张", text(info, R.id.shape_coupon_number));
        assertEquals("周二、周四、周六", text(info, R.id.make_shape_coupon_week));
        assertEquals("09:00-17:00", text(info, R.id.make_shape_coupon_time));
        assertEquals("每单限用2张", text(info, R.id.make_shape_coupon_rule));
    }

    @Test
    public void reduceStepOneKeepsTheUserOnBadInput() throws Exception {
        // Built without an Intent; the first next click on the empty form is refused with the
        // incomplete-form toast.
        ReduceVoucherStepOneActivity step = Robolectric.buildActivity(ReduceVoucherStepOneActivity.class).setup().get();
        step.findViewById(R.id.discount_btn_next).performClick();
        assertEquals("请填写完整的活动信息", ShadowToast.getTextOfLatestToast());

        ((EditText) step.findViewById(R.id.txt_action_name)).setText("满50减8");
        ((EditText) step.findViewById(R.id.txt_action_time_start)).setText("2030-05-02");
        ((EditText) step.findViewById(R.id.txt_action_time_end)).setText("2030-05-01");
        // A start date one day after the end date is rejected by the date-order check.
        step.findViewById(R.id.discount_btn_next).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());

        ((EditText) step.findViewById(R.id.txt_action_time_end)).setText("2030-05-09");
        step.findViewById(R.id.discount_btn_next).performClick();
        // With an end date of 2030-05-09 the form moves on; the started screen is checked by its
        // class name as a string.
        Intent started = shadowOf(step).getNextStartedActivity();
        assertEquals("com.rennelio.customer.activity.IssueAmountCreationActivity", started.getComponent().getClassName());
    }

    @Test
    public void shareStepOneAsksForAnEmptiedDate() {
        ShareVoucherStepOneActivity step = Robolectric.buildActivity(ShareVoucherStepOneActivity.class).setup().get();
        ((EditText) step.findViewById(R.id.txt_action_time_start)).setText("");
        // With the start date emptied, next is refused with the incomplete-form toast.
        step.findViewById(R.id.shape_btn_next).performClick();
        assertEquals("请填写完整的活动信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recallStepOneRejectsABadAmountAndALongName() throws Exception {
        RecallVoucherStepOneActivity form = Robolectric.buildActivity(RecallVoucherStepOneActivity.class).setup().get();
        settle();
        ((EditText) form.findViewById(R.id.edt_use_condition_day_unarrive)).setText("30");
        ((EditText) form.findViewById(R.id.edt_coupon_name)).setText("回来吧");
        ((EditText) form.findViewById(R.id.edt_coupon_amount)).setText("6.123");
        ((EditText) form.findViewById(R.id.edt_use_condition_amount)).setText("20");
        ((EditText) form.findViewById(R.id.edt_valid_days)).setText("15");
        // 6.123 has three decimal places and is rejected as an amount; the other fields hold the
        // values the create test accepts.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的券金额", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edt_coupon_amount)).setText("6");
        ((EditText) form.findViewById(R.id.edt_coupon_name)).setText("老客户回来吧老客户回来吧");
        // With the amount corrected, only the longer name is left to fail, and the toast reports
        // the name limit.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("券名称不能超过20个字符", ShadowToast.getTextOfLatestToast());
        // Neither refused click started a screen.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
