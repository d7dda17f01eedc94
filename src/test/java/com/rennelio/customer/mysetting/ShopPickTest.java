/*
 * Tests the shared shop picker with three generated shops and the low-volume dialog. In list mode,
 * a picked row returns result code 112 with the shop and stores the row position in preferences.
 * In dialog mode, the picker returns 113 with the same shop even without a click. The volume
 * dialog sets the music stream from its seek bar and stores its reminder choice under the volume
 * preference when confirmed.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.media.AudioManager;
import android.content.Context;
import android.widget.SeekBar;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.activity.AdjustVolumeFragment;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The shared shop picker and its result codes; the low-volume dialog. */
public class ShopPickTest extends SettingTestBase {

    /**
     * The dialog flag selects the mode, which decides the result code returned on confirm.
     */
    private ShopListActivity pick(boolean dialog) {
        List<ShopInfo> shops = new ArrayList<>();
        for (String name : new String[]{"西湖店", "滨江店", "萧山店"}) {
            ShopInfo s = new ShopInfo();
            s.setShopName(name);
            // Numbers follow list size: 20001, 20002 and 20003 for the three shops in order.
            s.setShopNum("2000" + (shops.size() + 1));
            shops.add(s);
        }
        Intent start = new Intent(app, ShopListActivity.class).putExtra("SHOPLIST_INFO", (Serializable) shops)
                .putExtra("isDialog", dialog);
        return Robolectric.buildActivity(ShopListActivity.class, start).setup().get();
    }

    @Test
    public void pickedShopReturnedAndRemembered() {
        ShopListActivity a = pick(false);
        RecyclerView list = a.findViewById(R.id.xl_shoplist);
        // Row 2 is the third shop, 20003.
        row(list, 2).findViewById(R.id.Rl_zz).performClick();
        a.findViewById(R.id.bt_shoplist_yes).performClick();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(112, shadow.getResultCode());
        assertEquals("20003", ((ShopInfo) shadow.getResultIntent().getSerializableExtra("SHOP_DATA")).getShopNum());
        // The picked position 2 is remembered in SHOPLIST_POSITION.
        assertEquals(2, SpUtils.getInt(app, "SHOPLIST_POSITION", 0));

        // The second picker starts after the first has stored position 2. It returns 20003 on
        // confirm with no row clicked, which matches that stored position.
        a = pick(true);
        a.findViewById(R.id.bt_shoplist_yes).performClick();
        assertEquals(113, shadowOf(a).getResultCode());
        assertEquals("20003", ((ShopInfo) shadowOf(a).getResultIntent().getSerializableExtra("SHOP_DATA")).getShopNum());
    }

    @Test
    public void lowVolumeDialogSetsTheVolumeAndTheReminder() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AdjustVolumeFragment dialog = new AdjustVolumeFragment();
        // The dialog is shown in a plain FragmentActivity; executing pending transactions creates
        // its view before the seek bar is read.
        dialog.show(host.getSupportFragmentManager(), "volume");
        host.getSupportFragmentManager().executePendingTransactions();
        ((SeekBar) dialog.getView().findViewById(R.id.volume_seekBar)).setProgress(3);
        // Moving the seek bar to 3 sets the music stream volume to 3 at once.
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        // This choice followed by yes closes the dialog and stores false under the volume
        // preference; the default of true in the read proves the write.
        dialog.getView().findViewById(R.id.volume_show_choose_big).performClick();
        dialog.getView().findViewById(R.id.yes_btn).performClick();
        // The dismiss is a fragment transaction, so it must be executed before isAdded can report
        // false.
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
        assertFalse(SpUtils.getBoolean(app, "volume", true));
    }
}
