/*
 * Shared setup for the settings tests. signIn builds a user and its shops, asks the server for an
 * authorization, and stores the user, shops and returned key pair as the current session. The
 * other helpers read Robolectric state: the next started intent, a view inside the newest showing
 * dialog, a laid-out RecyclerView row, and the latest toast text. Tests must call signIn before
 * opening any screen that needs a session.
 */
package com.rennelio.customer.mysetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.api.PassportApi;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The session a login leaves behind (seed accounts, the key pair from the stand-in server). */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingTestBase extends StandInTest {
    /**
     * Login ids used as seed accounts; the tests also pass each one's password to signIn.
     */
    static final String ADMIN = "13900000000", OWNER = "13800000001", CLERK = "13800000002";

    /** Stores what a login leaves: the user, its shops, the current shop and the machine key pair. */
    protected UserInfo signIn(String loginId, String password, String role, String name, String... shops) {
        // Only the SYSADMIN role counts as admin here.
        boolean admin = "SYSADMIN".equals(role);
        // The JSON key actons is kept as the code spells it. An admin gets the
        // clerkManageShopSelect action and everyone else an empty list.
        UserInfo user = user("{loginId:'" + loginId + "',role:'" + role + "',name:'" + name
                + "',phoneNum:'" + loginId + "',password:'" + password + "',actons:["
                + (admin ? "'clerkManageShopSelect'" : "") + "]}");
        // Each shop string pairs a shop number with a name, in the form the tests read back as
        // getShopNum and getShopName.
        List<ShopInfo> list = shops(shops);
        for (ShopInfo shop : list) {
            // Shops are marked as owned only for SHOPOWNER, so clerks and admins get false.
            shop.setShopOwner("SHOPOWNER".equals(role));
        }
        // A one-element array lets the anonymous callback hand its result back to this method.
        final PermissionVO[] permission = new PermissionVO[1];
        // Admins authorize against CUSTOMER and everyone else against their first shop. A
        // non-admin with no shops therefore fails on list.get(0).
        new PassportApi().createAuthorization(user.getRealLogin(), password, admin ? CUSTOMER : list.get(0).getShopNum(),
                "robolectric", new ApiCallback<PermissionVO>() {
                    @Override
                    public void onSuccess(Object response) {
                        permission[0] = (PermissionVO) ((ApiResponse) response).getData();
                    }
                });
        // The authorization reply arrives asynchronously; nothing below may run until the callback
        // has stored it.
        waitFor(() -> permission[0] != null);
        if (admin) {
            // An admin's key pair is re-pointed at CUSTOMER before it goes into the session.
            permission[0].getKeyPair().setOwnerNum(CUSTOMER);
        }
        // The user carries the machine number issued with this authorization.
        user.machineNum = permission[0].getMachine().getNum();
        session(user, permission[0].getKeyPair(), list);
        // The foreground flag is true for admins and false for every other role.
        DlbApplication.setInForeground(admin);
        return user;
    }

    /**
     * Returns and consumes the next started intent, or null when none remains. Repeated calls
     * therefore step through the launches in order.
     */
    protected Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A view of the newest showing dialog that holds it. */
    protected View inDialog(int id) {
        // Idling first lets a dialog that was posted by a click actually show.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog backwards and skips dismissed ones, so a view id reused
        // by an older dialog is not matched.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows that view");
    }

    /** The view of an adapter row, after laying the list out. */
    protected View row(RecyclerView list, int position) {
        // An exact 1080 by 1920 layout makes the RecyclerView bind holders. A position that does
        // not fit on screen yields a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the text of the latest toast, or null if none has been shown.
     */
    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
