/*
 * Resolves picture Uris to file paths and prepares files on disk. A file Uri yields its path
 * directly; any other Uri is queried for the MediaStore data column, and a missing row, absent
 * column or provider error all end in null.
 */
package com.rennelio.customer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** The file path behind a file:// or content:// Uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException, a RuntimeException, when
                // the column is absent, so it lands in the catch below.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            LogUtils2.log("path of " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static File createImageFile(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // createNewFile returns false rather than failing when the file exists, so an existing
        // file is returned as is.
        file.createNewFile();
        return file;
    }
}
