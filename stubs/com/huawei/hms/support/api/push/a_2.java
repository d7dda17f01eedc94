package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.c_2;

import java.util.UUID;

/**
 * Stand-in for the Huawei push SDK's entry (obfuscated name a_2; the SDK and its cloud are not
 * served here). a is the push API added to the client builder; b.a(client).a(callback) asks for
 * the token: on a connected client the token goes to the app's PushReceiver as a broadcast and the
 * callback gets a result. {@link #deliverMessage} plays the cloud's part once a token was issued.
 */
public class a_2 {

    public static final String a = "HuaweiPush.API";

    public static final PushApi b = new PushApi();

    private static String token;

    public static class PushApi {
        public PendingToken a(c_2 client) {
            return new PendingToken(client);
        }
    }

    public static class PendingToken {
        private final c_2 client;

        PendingToken(c_2 client) {
            this.client = client;
        }

        public void a(final com.huawei.hms.support.api.b.d_2<d_2> callback) {
            if (!client.b() || !client.hasApi(a)) {
                return;
            }
            Context context = client.getContext();
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
            context.sendBroadcast(intent);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(new d_2());
                    }
                });
            }
        }
    }

    /** The cloud's side: a pass-through message for this device. Returns false before a token. */
    public static boolean deliverMessage(Context context, byte[] message) {
        if (token == null) {
            return false;
        }
        Intent intent = new Intent(PushReceiver.ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}
