/*
 * Draws a poster bitmap and saves bitmaps to the shared Pictures folder. The poster takes the
 * background's size, or 600x800 on white without one; the QR code from NetworkUtils.createQrBitmap
 * is scaled into a centred square three fifths of the width, with the number centred below it.
 * Saving reuses ImageUtils.createCaptureFile for the file name and asks the media scanner to index
 * the saved file.
 */
package com.rennelio.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The payment-code poster: a QR code of the link drawn on the background, the number below it.
 */
public class ImageUtils2 {

    public static Bitmap composeQrPoster(Bitmap background, String content, String number) {
        int width = background != null ? background.getWidth() : 600;
        int height = background != null ? background.getHeight() : 800;
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        Bitmap qr = NetworkUtils.createQrBitmap(content);
        // Example: a 600x800 poster gives size 360, left 120 and top 220, so the code covers x 120
        // to 480 and y 220 to 580; the number's baseline sits at 630 in 30-pixel text.
        int size = width * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        if (qr != null) {
            canvas.drawBitmap(qr, null, new Rect(left, top, left + size, top + size), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(width / 20f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(number == null ? "" : number, width / 2f, top + size + width / 12f, paint);
        return poster;
    }

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File file = ImageUtils.createCaptureFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return true;
        } catch (Exception e) {
            LogUtils2.log("save image: " + e);
            return false;
        }
    }
}
