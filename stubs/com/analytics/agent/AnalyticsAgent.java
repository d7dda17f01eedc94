package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's page calls as the other version's base activity names them
 * (the SDK is not served here); the same agent as com.c.a.b_2. It sends nothing; it logs.
 */
public class AnalyticsAgent {

    public static void onPageResume(Context context) {
        Log.i("Analytics", "resume " + context.getClass().getSimpleName());
    }

    public static void onPagePause(Context context) {
        Log.i("Analytics", "pause " + context.getClass().getSimpleName());
    }
}
