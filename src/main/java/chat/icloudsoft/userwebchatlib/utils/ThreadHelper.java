/*
 * Posts a Runnable to the main thread; it runs later even when posted from the main thread.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void postUIThread(Runnable runnable) {
        UI.post(runnable);
    }
}
