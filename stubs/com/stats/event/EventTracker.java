package com.stats.event;

import android.content.Context;

import com.c.a.b_2;

/**
 * Stand-in for the analytics SDK's event call as the home screen names it (the SDK is not served
 * here); the same agent as com.c.a.b_2.
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        b_2.a(context, eventId);
    }
}
