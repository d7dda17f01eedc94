package chat.icloudsoft.userwebchatlib.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The library's own screens, in the order they were opened.
 */
public class ActivityManager {
    private static final Stack<Activity> STACK = new Stack<>();

    public static void pushActivity(Activity activity) {
        STACK.push(activity);
    }

    public static void popStackActivity(Activity activity) {
        STACK.remove(activity);
    }
}
