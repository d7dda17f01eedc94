package com.c.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics agent the app calls under the obfuscated name b_2 (the SDK is not
 * served here): a(boolean) debug flag, a(long) session interval, a(Context, String) an event.
 * It sends nothing; it logs each event.
 */
public class b_2 {

    private static final String TAG = "Analytics";

    private static boolean debug;
    private static long intervalMillis;

    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    public static void a(long millis) {
        intervalMillis = millis;
    }

    public static void a(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }
}
