package com.e.a.a.a;

import android.util.Log;

/**
 * Log helper of the cashier SDK.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
