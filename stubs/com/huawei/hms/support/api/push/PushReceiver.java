package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Huawei push SDK's receiver base (the SDK is not served here). Broadcasts sent
 * by {@link a_2} reach the overridable methods: {@link #ACTION_TOKEN} → a(Context, String token,
 * Bundle), {@link #ACTION_MESSAGE} → a(Context, byte[], Bundle), {@link #ACTION_STATE} →
 * a(Context, boolean).
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.hms.support.api.push.ACTION_TOKEN";
    public static final String ACTION_MESSAGE = "com.huawei.hms.support.api.push.ACTION_MESSAGE";
    public static final String ACTION_STATE = "com.huawei.hms.support.api.push.ACTION_STATE";
    public static final String EXTRA_TOKEN = "com.huawei.hms.support.api.push.EXTRA_TOKEN";
    public static final String EXTRA_MESSAGE = "com.huawei.hms.support.api.push.EXTRA_MESSAGE";
    public static final String EXTRA_STATE = "com.huawei.hms.support.api.push.EXTRA_STATE";

    /** Event kinds (obfuscated name a_2); the stand-in sends none. */
    public enum a_2 {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            a(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            a(context, extras.getByteArray(EXTRA_MESSAGE), extras);
        } else if (ACTION_STATE.equals(intent.getAction())) {
            a(context, extras.getBoolean(EXTRA_STATE));
        }
    }

    public void a(Context context, a_2 event, Bundle extras) {
    }

    public void a(Context context, boolean pushState) {
    }

    public void a(Context context, String token, Bundle extras) {
    }

    public boolean a(Context context, byte[] message, Bundle extras) {
        return false;
    }
}
