/*
 * Small helpers: a connectivity check, null to empty text, random request numbers and keys, and QR
 * rendering through ZXing. createQrBitmap asks ZXing for a 400x400 matrix with a one-module margin
 * and copies it into an ARGB bitmap, black where a module is set.
 */
package com.rennelio.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class NetworkUtils {
    private static final int QR_SIZE = 400;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline; connected means a network
        // link, not that a server answers.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** A new request number: the time to the millisecond and four random digits. */
    public static String generateOrderNo() {
        // The time part has 17 digits and the random part 0 to 9999 is padded to four, so 7
        // becomes "0007" and each number has 21 digits; two calls in the same millisecond differ
        // only by chance.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
    }

    /** A new random key that names one QR code's state. */
    public static String getNetworkKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The text as a QR code bitmap, or null when it cannot be encoded. */
    public static Bitmap createQrBitmap(String content) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
