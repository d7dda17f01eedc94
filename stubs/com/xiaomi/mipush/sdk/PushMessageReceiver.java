package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's receiver base (the SDK is not served here). A broadcast with
 * action {@link #ACTION_PASS_THROUGH} (sent by {@link d_2#deliverMessage}) reaches
 * onReceivePassThroughMessage with the content in {@link #EXTRA_CONTENT}.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.sdk.ACTION_PASS_THROUGH";
    public static final String EXTRA_CONTENT = "com.xiaomi.mipush.sdk.EXTRA_CONTENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PASS_THROUGH.equals(intent.getAction())) {
            onReceivePassThroughMessage(context, new h(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public void onReceivePassThroughMessage(Context context, h message) {
    }
}
