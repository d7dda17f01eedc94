/*
 * Names camera targets as time-stamped JPEGs in the public Pictures folder, exposed as file Uris.
 * compressImage decodes the full image, re-encodes it at falling JPEG quality until it fits, and
 * writes the result as a new file in the cache folder, returning that path; the source file is not
 * changed.
 */
package com.rennelio.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera captures: the file the camera writes to, and a smaller JPEG copy for upload.
 */
public class ImageUtils {

    public static Uri getCaptureUri(Context context, File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    public static File createCaptureFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** A JPEG copy of the image at most maxKb kilobytes (as far as quality allows), or null. */
    public static String compressImage(String path, int maxKb, Context context) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90 and so on down to 10 and stops there, so an image still over maxKb
        // at quality 10 is written anyway. Integer division floors the size: with maxKb 200, an
        // output of 200.9 KB counts as 200 and passes.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils2.log("compress " + path + ": " + e);
            return null;
        }
    }
}
