/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every write goes
 * through an editor's apply, which queues the disk write and returns at once, while later reads
 * already see the new value in memory. The save, saveString, saveBoolean and prefValue methods
 * only forward to the typed ones, so a key written through one name is read through the other.
 */
package com.rennelio.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one preferences file. save/saveString/saveBoolean and prefValue are
 * the names some callers use: prefValue with a String or int default reads, with a boolean writes.
 */
public class SpUtils {
    /**
     * The file name; changing it leaves every value saved under the old name unread.
     */
    private static final String NAME = "dlb_config";

    /**
     * Looked up on each call rather than held, so no Context is kept in a static field.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * The stored type must match: a key written by putString and read here makes SharedPreferences
     * throw ClassCastException instead of returning the default.
     */
    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static String prefValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static int prefValue(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void prefValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }
}
