package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's client (obfuscated name d_2; the SDK and its cloud are not
 * served here). a(ctx, appId, appKey) registers, a(ctx, category) pauses, b(ctx, category)
 * resumes, b(ctx, alias, category) sets the alias, c(ctx, alias, category) removes it.
 * {@link #deliverMessage} plays the cloud's part: while registered and not paused it hands a
 * pass-through message to the app's PushMessageReceiver as a broadcast.
 */
public class d_2 {

    private static String appId;
    private static boolean paused;
    private static String alias;

    public static void a(Context context, String id, String key) {
        appId = id;
    }

    public static void a(Context context, String category) {
        paused = true;
    }

    public static void b(Context context, String category) {
        paused = false;
    }

    public static void b(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    public static void c(Context context, String oldAlias, String category) {
        if (oldAlias != null && oldAlias.equals(alias)) {
            alias = null;
        }
    }

    public static String getAlias() {
        return alias;
    }

    /** The cloud's side: a pass-through message for this device. Returns false while push is off. */
    public static boolean deliverMessage(Context context, String content) {
        if (appId == null || paused) {
            return false;
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_PASS_THROUGH);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_CONTENT, content);
        context.sendBroadcast(intent);
        return true;
    }
}
