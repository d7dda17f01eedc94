/*
 * Drives the invoice flow end to end in Robolectric: the home grid's invoice entry decides what to
 * open, the apply form posts the merchant's details, and the server's review answer changes what
 * the next tap of the entry does. The helpers poll the main looper because the presenter and the
 * activities answer asynchronously. tapInvoiceEntry reads the next started activity off the home
 * screen's shadow, so each call consumes that intent. Both tests use the server inherited from
 * PushTestSupport, and InvoiceHandlers.review sets the review result there between taps.
 */
package com.rennelio.customer.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.home.bean.HomeGridViewHolder;
import com.rennelio.customer.invoice.activity.InvoiceIntroduceActivity;
import com.rennelio.customer.invoice.activity.InvoiceSuccessActivity;
import com.rennelio.customer.invoice.bean.InvoiceApplyVO;
import com.rennelio.customer.invoice.presenter.InvoicePresenter;
import com.rennelio.customer.invoice.view.InvoiceCallback;
import com.rennelio.customer.paymentpush.PushTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.InvoiceHandlers;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends PushTestSupport {

    /** The invoice entry of the home grid asks for the status this way. */
    private InvoiceApplyVO detail() throws Exception {
        // A one-slot array lets the anonymous callback hand its result out, since a captured local
        // must be effectively final.
        final InvoiceApplyVO[] answer = new InvoiceApplyVO[1];
        // Asks for the detail by the application's device name; only invoiceDetail stores
        // anything, so an answer that only shows a toast leaves the slot null and await keeps
        // polling.
        new InvoicePresenter(new InvoiceCallback() {
            @Override
            public void invoiceDetail(InvoiceApplyVO vo) {
                answer[0] = vo;
            }

            @Override
            public void showToastInfo(String info) {
            }
        }).loadDetail(DlbApplication.getInstance().getDeviceName());
        // Idling the main looper inside the poll runs the posted callback; without it answer[0]
        // would stay null.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return answer[0] != null;
        });
        return answer[0];
    }

    /**
     * Opens a fresh apply form, fills title, tax number and email, taps apply and returns once the
     * progress indicator is gone, so the request has been answered; the first test then expects
     * the form to be finishing.
     */
    private InvoiceIntroduceActivity apply(String title) throws Exception {
        InvoiceIntroduceActivity activity = Robolectric.buildActivity(InvoiceIntroduceActivity.class,
                new Intent(app, InvoiceIntroduceActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_invoice_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_invoice_tax_num)).setText("91330100MA2XXXXX1");
        ((EditText) activity.findViewById(R.id.et_invoice_email)).setText("boss@example.com");
        activity.findViewById(R.id.bt_invoice_apply).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !activity.isProgressShowing();
        });
        return activity;
    }

    /** The home grid's invoice entry, tapped: the screen it opens (the dialog it shows leaves none). */
    private Intent tapInvoiceEntry(HomeGridViewHolder grid, FragmentActivity home) throws Exception {
        grid.toInvoice();
        Intent[] next = new Intent[1];
        // Polls for up to 2000 ms in 20 ms steps; a null result means no screen was started in
        // that time, which is how the tests detect that the entry showed a dialog instead.
        long end = System.currentTimeMillis() + 2000;
        while (next[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so a later call sees only
            // screens started after this one.
            next[0] = shadowOf(home).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next[0];
    }

    @Test
    public void invoiceEntryOpensTheApplyFormThenWaitsForTheReviewThenShowsTheOpenService() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeGridViewHolder grid = new HomeGridViewHolder(home, R.layout.home_item_grid, new FrameLayout(home));
        // Before any application exists, the entry opens the apply form.
        assertEquals(InvoiceIntroduceActivity.class.getName(), tapInvoiceEntry(grid, home).getComponent().getClassName());
        assertTrue(apply("湖畔茶饮有限公司").isFinishing());
        // With the application pending review, the entry opens no screen and detail reports
        // APPLIED.
        assertEquals(null, tapInvoiceEntry(grid, home));
        assertEquals("APPLIED", detail().getStatus());
        // Approving the review on the server turns the next tap into the success screen, which is
        // built from that intent so its extras carry the applied title.
        InvoiceHandlers.review(server, true);
        Intent open = tapInvoiceEntry(grid, home);
        assertEquals(InvoiceSuccessActivity.class.getName(), open.getComponent().getClassName());
        InvoiceSuccessActivity success = Robolectric.buildActivity(InvoiceSuccessActivity.class, open).setup().get();
        assertTrue(((TextView) success.findViewById(R.id.tv_invoice_info)).getText().toString().contains("湖畔茶饮有限公司"));
    }

    @Test
    public void aRejectedApplicationSendsTheMerchantToCustomerService() throws Exception {
        apply("湖畔茶饮");
        InvoiceHandlers.review(server, false);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeGridViewHolder grid = new HomeGridViewHolder(home, R.layout.home_item_grid, new FrameLayout(home));
        // After a rejected review the entry starts nothing and shows a dialog fragment tagged
        // DlbDialog, whose message text the test checks.
        assertEquals(null, tapInvoiceEntry(grid, home));
        DlbDialog dialog = (DlbDialog) home.getSupportFragmentManager().findFragmentByTag("DlbDialog");
        assertEquals("您的审核被拒绝，请联系客服后重试!", ((TextView) dialog.getDialog().findViewById(R.id.tv_dia_message)).getText().toString());
    }
}
