/*
 * Decodes one still image with ZXing, posts the decoded text on the EventBus as one of two events
 * and closes. The open_type extra chooses the event. When nothing can be read, nothing is posted
 * and the screen stays open with a toast.
 */
package com.rennelio.customer.zbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.bean.ScanBarResultEvent;
import com.rennelio.customer.mysetting.bean.OpenOrCloseVO;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫。收款时（"pay_amount"）把付款码交给收款页，绑定台牌时（"open_type"）把台牌内容交给通知管理页。
 * 这里没有摄像头：相机看到的画面由 frame 给出，或由 extra "image_path" 指向的图片给出。
 */
public class CaptureActivity extends DlbBaseActivity {

    /**
     * 相机的一帧画面
     */
    public static Bitmap frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitleAndReturnRight("扫一扫");
        // The static frame wins over the file, and onCreate does not clear it, so it is used again
        // by the next scan until something resets it. With no frame and a missing or unreadable
        // path, decodeFile gives null.
        Bitmap picture = frame != null ? frame : BitmapFactory.decodeFile(getIntent().getStringExtra("image_path"));
        String result = decode(picture);
        if (result == null) {
            showToastInfo("未识别到二维码");
            return;
        }
        if (getIntent().getBooleanExtra("open_type", false)) {
            EventBus.getDefault().post(new OpenOrCloseVO(result));
        } else {
            // The amount is passed on as given, and is null when the extra is absent.
            EventBus.getDefault().post(new ScanBarResultEvent(0, getIntent().getStringExtra("pay_amount"), result));
        }
        finish();
    }

    private String decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One int per pixel, so the buffer takes width times height times four bytes.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            // Any ZXing failure, including no code being found, ends up here as null.
            return null;
        }
    }
}
