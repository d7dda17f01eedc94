/*
 * Follows an admin from choosing a shop, to one of that shop's table-card machines, to the payment
 * poster. The poster bitmap is read back with ZXing and must encode the ordering address for the
 * chosen machine. Saving first fails without storage permission and triggers a permission request.
 * Once permission is granted, exactly one PNG of the same width is written to the public pictures
 * folder.
 */
package com.rennelio.customer.mysetting;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.activity.ChooseCardToolActivity;
import com.rennelio.customer.mysetting.activity.CodeChooseShopActivity;
import com.rennelio.customer.mysetting.activity.PaymentCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The payment QR code: shop, then one of its table-card machines, then the poster, saved to the pictures folder. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentCodeTest extends SettingTestBase {

    @Test
    public void posterOfAMachineOfThePickedShop() throws Exception {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店", "20002:滨江店");
        // The shop list follows the session's shop order, so position 1 is shop 20002.
        CodeChooseShopActivity pick = Robolectric.setupActivity(CodeChooseShopActivity.class);
        ((ListView) pick.findViewById(R.id.list_shops)).performItemClick(null, 1, 1);
        pick.findViewById(R.id.btn_next).performClick();
        Intent machines = next(pick);
        // The chosen shop travels as the login_shop extra to the machine chooser.
        assertEquals("20002", ((ShopInfo) machines.getSerializableExtra("login_shop")).getShopNum());

        ChooseCardToolActivity choose = Robolectric.buildActivity(ChooseCardToolActivity.class, machines).setup().get();
        final ListView cards = choose.findViewById(R.id.list_card);
        // Machines load asynchronously; at least two rows are needed to click position 1.
        waitFor(() -> cards.getAdapter().getCount() > 1);
        // Position 1 is machine SN88000002. Its tool_name extra is the shop name, not a machine
        // name.
        cards.performItemClick(null, 1, 1);
        Intent poster = next(choose);
        assertEquals("SN88000002", poster.getStringExtra("tool_num"));
        assertEquals("滨江店", poster.getStringExtra("tool_name"));

        PaymentCodeActivity code = Robolectric.buildActivity(PaymentCodeActivity.class, poster).setup().get();
        // The NATIVE graphics mode on the class gives this bitmap real pixels; without it the QR
        // decode below would have nothing to read.
        Bitmap bmp = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.image_card)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        // The pixels are copied row by row into one int array, with the stride equal to the width,
        // for RGBLuminanceSource.
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        // The decoded text must be the ordering address built around the tool_machine extra passed
        // to the poster screen.
        assertEquals("https://order.payapp.example/active/" + poster.getStringExtra("tool_machine") + "/N/", text);

        // The first save runs without storage permission, so it only toasts and requests
        // permissions.
        code.findViewById(R.id.save_code_btn).performClick();
        assertEquals("无权限，请开启权限后再保存", toast());
        // The write-storage permission is second in the requested array; index 1 is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(code).getLastRequestedPermission().requestedPermissions[1]);

        // After the grant, the same button writes the poster image directly.
        shadowOf(code.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        code.findViewById(R.id.save_code_btn).performClick();
        // The public pictures folder must hold exactly one file, so the first attempt wrote
        // nothing.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // Decoding the saved PNG and comparing widths confirms that the saved file is the poster
        // bitmap.
        assertEquals(bmp.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // This success toast uses a custom view, so its text is read from the view's first child
        // rather than from getTextOfLatestToast.
        assertEquals("保存成功", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText());
    }
}
