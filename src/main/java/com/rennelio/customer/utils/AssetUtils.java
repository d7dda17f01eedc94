/*
 * Reads a whole asset into memory through a 4096-byte buffer and decodes it as UTF-8. Any failure,
 * such as a missing asset, is logged and turns into "". readAssetFile is a plain alias.
 */
package com.rennelio.customer.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The text of a file under assets/ (UTF-8), or "" when it cannot be read.
 */
public class AssetUtils {

    public static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 only at end of stream, and each pass copies exactly the n bytes
                // read, so a short final read adds no stale bytes.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils2.log("asset " + name + ": " + e);
            return "";
        }
    }

    public static String readAssetFile(Context context, String name) {
        return readAsset(context, name);
    }
}
