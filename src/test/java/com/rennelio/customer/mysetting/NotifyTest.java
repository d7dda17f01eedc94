/*
 * Tests the notification settings screen. In the first test a shop owner scans a table-card QR
 * code, confirms binding the card to this device, and sees the card appear in the list after a
 * refresh. In the second, the message switch stores a preference, and a voice settings row opens
 * the vendor's boot-start screen chosen from AppConstants.manufacturerName. In the third, an admin
 * sees cards grouped under shop headers and unbinds one. The scanner reads its image from the
 * static CaptureActivity.frame, which must be set before the activity is built and cleared
 * afterwards.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.mysetting.activity.InfromManageActivity;
import com.rennelio.customer.mysetting.activity.OpenOrCloseActivity;
import com.rennelio.customer.mysetting.activity.VoiceSettingActivity;
import com.rennelio.customer.utils.NetworkUtils;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.zbar.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notification settings: switches, the scanner, binding a table card to this device, voice shortcuts. */
public class NotifyTest extends SettingTestBase {

    @Test
    public void scannedTableCardIsBoundToThisDevice() {
        signIn(OWNER, "shop123", "SHOPOWNER", "李店长", "20001:西湖店");
        // The manufacturer name is static and is read by the voice settings screen to pick which
        // system screen to launch.
        AppConstants.manufacturerName = "HUAWEI";
        InfromManageActivity a = Robolectric.setupActivity(InfromManageActivity.class);
        final RecyclerView list = a.findViewById(R.id.infrom_manage);
        // The title's right button opens the scanner with open_type set, which makes the scan lead
        // to card binding.
        a.findViewById(R.id.title_right).performClick();
        Intent scan = next(a);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("open_type", false));

        // The scanner decodes this bitmap during setup instead of a camera frame. The bitmap
        // encodes a table-card ordering address.
        CaptureActivity.frame = NetworkUtils.createQrBitmap("https://order.payapp.example/active/V30004/N/");
        Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        // Cleared at once so no later activity build sees the leftover frame.
        CaptureActivity.frame = null;
        // The intent read here is the binding screen started by the scanner's decode.
        Intent bind = next(a);
        OpenOrCloseActivity relate = Robolectric.buildActivity(OpenOrCloseActivity.class, bind).setup().get();
        final Button open = relate.findViewById(R.id.bt_infrom_open);
        // The open button appears only after the card's device details load; the serial number is
        // then checked.
        waitFor(() -> open.getVisibility() == android.view.View.VISIBLE);
        assertEquals("SN88000004", ((TextView) relate.findViewById(R.id.tv_infrom_macnum)).getText().toString());
        // Confirming binds the card and finishes the screen.
        open.performClick();
        waitFor(relate::isFinishing);

        // The list does not update by itself, so a refresh is forced. The new card then shows as
        // the last of three rows.
        a.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("SN88000004", ((TextView) row(list, list.getAdapter().getItemCount() - 1)
                .findViewById(R.id.scan_card_num)).getText().toString());
    }

    @Test
    public void voiceSwitchAsksBeforeClosing() {
        signIn(OWNER, "shop123", "SHOPOWNER", "李店长", "20001:西湖店");
        AppConstants.manufacturerName = "HUAWEI";
        InfromManageActivity a = Robolectric.setupActivity(InfromManageActivity.class);
        RecyclerView list = a.findViewById(R.id.infrom_manage);
        // On the first switch click a dialog appears; confirming it stores true under
        // My_On_Off_Message_New.
        row(list, 0).findViewById(R.id.im_infrom_message).performClick();
        inDialog(R.id.tv_dia_affirm).performClick();
        assertTrue(SpUtils.getBoolean(a, "My_On_Off_Message_New", false));
        // The second click turns the switch off with no dialog; the default of true in the read
        // proves false was stored.
        row(list, 0).findViewById(R.id.im_infrom_message).performClick();
        assertTrue(!SpUtils.getBoolean(a, "My_On_Off_Message_New", true));

        a.findViewById(R.id.mrl_my_voice).performClick();
        VoiceSettingActivity voice = Robolectric.buildActivity(VoiceSettingActivity.class, next(a)).setup().get();
        RecyclerView rows = voice.findViewById(R.id.rv_setttings);
        // Voice settings shows two rows; row 1 leads to the manufacturer's boot-start settings.
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows, 1).findViewById(R.id.rl_jurisdiction).performClick();
        // Because manufacturerName is HUAWEI, the launched component is the Huawei boot-start
        // activity.
        assertEquals("com.huawei.systemmanager.optimize.bootstart.BootStartActivity", next(voice).getComponent().getClassName());
    }

    @Test
    public void adminSeesCardsByShopAndUnbindsOne() {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店", "20002:滨江店");
        InfromManageActivity a = Robolectric.setupActivity(InfromManageActivity.class);
        final RecyclerView list = a.findViewById(R.id.infrom_manage);
        // An admin with two shops gets five rows, with shop header rows mixed among the cards; row
        // 1 is the first shop's header.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("湖畔茶饮(西湖店)", ((TextView) row(list, 1).findViewById(R.id.tv_home_shopname)).getText().toString());
        // Clicking a card row asks for confirmation and then unbinds it.
        row(list, 2).performClick();
        inDialog(R.id.tv_dia_affirm).performClick();
        // The row count falls from 5 to 3, and row 2 then holds card SN88000002.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("SN88000002", ((TextView) row(list, 2).findViewById(R.id.scan_card_num)).getText().toString());
    }
}
