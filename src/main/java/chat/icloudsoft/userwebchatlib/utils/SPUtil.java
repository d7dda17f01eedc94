/*
 * Reads and writes single strings in a named private SharedPreferences file. putString uses apply,
 * which writes to disk in the background while reads see the value at once.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;

public class SPUtil {

    public static String getString(Context context, String spName, String key, String defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
