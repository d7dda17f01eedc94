/*
 * Drives the agreement dialog from start to finish under Robolectric. The server's agreement is
 * reset to UNOPEN, and the dialog is shown in a bare FragmentActivity with that agreement as its
 * argument. Tapping agree must turn the server's status to OPEN, fire the listener exactly once
 * and dismiss the dialog. The test subscribes itself to the default EventBus to count the
 * listener's SecondEvent. setUp and tearDown must pair register with unregister, because the
 * default bus is one shared instance and a leftover subscriber would keep counting in later tests.
 */
package com.rennelio.customer.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.base.bean.AgreementVO;
import com.rennelio.customer.base.bean.SecondEvent;
import com.rennelio.customer.utils.KeyPairCrypto;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StateAccess;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest extends StandInTest {
    /**
     * Count of SecondEvent posts received during the test; the agree path must raise it to exactly
     * 1.
     */
    private int secondEvents;

    @Before
    public void setUp() {
        // Resets the server record to unsigned before each test, so the later OPEN check can only
        // pass because of the tap.
        StateAccess.obj(server, "agreement").addProperty("status", "UNOPEN");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSecondEvent(SecondEvent event) {
        secondEvents++;
    }

    @Test
    public void agreeingSignsTheAgreementAndLetsTheHomeTabGoOn() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the merchant's machine key pair, saved at login (the dialog signs for its owner)
        KeyPairCrypto.saveKeyPair(home, keyPair(CUSTOMER));
        // The dialog gets the server's own agreement JSON, converted through Gson, so it works on
        // the same record the server keeps.
        AgreementVO unsigned = new Gson().fromJson(StateAccess.obj(server, "agreement").toString(), AgreementVO.class);
        // as HomeFragment.showAgreement shows it for status UNOPEN
        Bundle bundle = new Bundle();
        bundle.putSerializable("agreementDialog", unsigned);
        AgreementDialog dialog = new AgreementDialog();
        dialog.setArguments(bundle);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgree() {
                EventBus.getDefault().post(new SecondEvent());
            }
        });
        dialog.show(home.getSupportFragmentManager(), "agreementDialog");
        // show() commits through the fragment manager, so the main looper is idled to run that
        // transaction before getDialog() is used.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.rv_dia_message);
        // The list gets no layout pass from a parent here, so it is measured and laid out by hand;
        // without this it has no child for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        assertEquals("《商户收款服务协议》", ((TextView) list.getChildAt(0).findViewById(R.id.context_h5)).getText().toString());

        dialog.getDialog().findViewById(R.id.tv_agree).performClick();
        // The agree tap changes state on the server, so the test polls the server until the status
        // reads OPEN.
        waitFor(() -> "OPEN".equals(StateAccess.obj(server, "agreement").get("status").getAsString()));
        // Runs whatever the answer posted back to the main thread before the listener count and
        // the dismissal are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, secondEvents);
        assertFalse(dialog.isAdded());
    }
}
