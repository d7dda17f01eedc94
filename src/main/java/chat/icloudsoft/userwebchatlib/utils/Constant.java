package chat.icloudsoft.userwebchatlib.utils;

/**
 * The chat library's addresses (set by AppUtil.init) and the names and keys of its SharedPreferences.
 */
public class Constant {
    public static String WebScoketUrl = "";
    public static String UploadImageFileUrl = "";
    public static String DownloadFileUrl = "";

    public static final String Sp_Name_Ucc = "ucc";
    public static final String Host_Num_Key = "hostNum";
    public static final String Custom_Num_Key = "custNum";
    public static final String Sequence_Key = "sequence";

    public static final String BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY = "chat.icloudsoft.userwebchatlib.WEBSOCKET_CLOSED";
}
