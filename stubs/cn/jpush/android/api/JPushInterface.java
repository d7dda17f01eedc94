package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (the SDK and its cloud are not served here). It keeps whether push is
 * on and the alias; {@link #deliverMessage} plays the cloud's part and hands a custom message to
 * the app's receiver as a broadcast (action {@link #ACTION_MESSAGE_RECEIVED}, the text in
 * {@link #EXTRA_MESSAGE}), while push is initialised and not stopped.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";

    private static boolean initialised;
    private static boolean stopped;
    private static String alias;

    public static void init(Context context) {
        initialised = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    /** Keeps the alias and reports success (code 0) to the callback on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, (Set<String>) null);
                }
            });
        }
    }

    public static String getAlias() {
        return alias;
    }

    /** The cloud's side: a custom message for this device. Returns false while push is off. */
    public static boolean deliverMessage(Context context, String message) {
        if (!initialised || stopped) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}
