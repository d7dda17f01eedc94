package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei mobile services SDK's API client (obfuscated name c_2; the SDK is not
 * served here). Built with {@link a_2}; a() connects, which always succeeds here and is reported to
 * the connection callbacks on the main thread; b() tells whether it is connected.
 */
public class c_2 {

    /** Connection callbacks: a() connected, a(int) suspended. */
    public interface b_2 {
        void a();

        void a(int cause);
    }

    /** Connection failure listener. */
    public interface c_3 {
        void a(com.huawei.hms.api.b_2 result);
    }

    /** The builder: a(api) adds an API, a(b_2) / a(c_3) the listeners, a() builds. */
    public static class a_2 {
        private final Context context;
        private final List<String> apis = new ArrayList<String>();
        private b_2 callbacks;
        private c_3 failureListener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(String api) {
            apis.add(api);
            return this;
        }

        public a_2 a(b_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a_2 a(c_3 failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        public c_2 a() {
            return new c_2(context, apis, callbacks, failureListener);
        }
    }

    private final Context context;
    private final List<String> apis;
    private final b_2 callbacks;
    private final c_3 failureListener;
    private boolean connected;

    private c_2(Context context, List<String> apis, b_2 callbacks, c_3 failureListener) {
        this.context = context;
        this.apis = apis;
        this.callbacks = callbacks;
        this.failureListener = failureListener;
    }

    public void a() {
        connected = true;
        if (callbacks != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callbacks.a();
                }
            });
        }
    }

    public boolean b() {
        return connected;
    }

    public Context getContext() {
        return context;
    }

    public boolean hasApi(String api) {
        return apis.contains(api);
    }
}
