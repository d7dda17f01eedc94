/*
 * Thin wrappers over android.util.Log: log and info write at info level, debug at debug level and
 * warn at warning level, each under the tag "dlb" unless a tag is passed.
 */
package com.rennelio.customer.utils;

import android.util.Log;

/**
 * Log wrapper; every name writes one line under the app's tag (or the given tag).
 */
public class LogUtils2 {
    private static final String TAG = "dlb";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", so Log never receives a null text.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
