package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;

/**
 * The application context the library was started with (AppUtil.init).
 */
public class ContextHelper {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
