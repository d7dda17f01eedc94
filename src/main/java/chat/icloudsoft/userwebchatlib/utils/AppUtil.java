package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;

import com.rennelio.customer.conf.ServerSetting;

public class AppUtil {

    /**
     * Starts the library: keeps the context and the chat server's websocket, download and upload addresses.
     */
    public static void init(Context context, String socketUrl, String downloadUrl, String serverUrl) {
        ContextHelper.context = context;
        Constant.WebScoketUrl = socketUrl;
        Constant.DownloadFileUrl = ServerSetting.redirect(downloadUrl);
        Constant.UploadImageFileUrl = ServerSetting.redirect(serverUrl);
    }

    public static String getAppPageName(Context context) {
        return context.getPackageName();
    }
}
