package com.thirdparty.sdk;

import com.c.a.b_2;

/**
 * Stand-in for the analytics SDK's settings as the other version's splash names them (the SDK is
 * not served here); the same agent as com.c.a.b_2.
 */
public class SdkConfig {

    public static void setDebugMode(boolean debugMode) {
        b_2.a(debugMode);
    }

    public static void setIntervalMillis(long millis) {
        b_2.a(millis);
    }
}
