/*
 * Info-level logging; a null msg is logged as the text "null".
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.util.Log;

public class LogUtil {

    public static void showLogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
