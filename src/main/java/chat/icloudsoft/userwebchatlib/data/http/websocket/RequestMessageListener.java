/*
 * Listener for the request websocket that turns connection events into RequestCallBack results and
 * routes incoming XML frames. Opening the connection starts the LongConnection heartbeat and
 * reports success; closing it reports failure. Frames are dispatched by their cache-type and
 * command node text to the message, cache or generic socket senders.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

import android.text.TextUtils;

import chat.icloudsoft.userwebchatlib.socket.CacheSocketSender;
import chat.icloudsoft.userwebchatlib.socket.MessageSocketSender;
import chat.icloudsoft.userwebchatlib.socket.SocketSender;
import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

final class RequestMessageListener implements WebSocketManager.ConnectionListener {
    final RequestCallBack callback;

    RequestMessageListener(RequestCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onOpen() {
        LogUtil.showLogI(WebSocketRequest.TAG, "打开了OPEN");
        // The heartbeat is scheduled before success is reported. getInstance builds the
        // LongConnection singleton if none exists yet.
        LongConnection.getInstance().startHeartbeat();
        if (callback != null) {
            callback.onSuccess("success");
        }
    }

    @Override
    public void onClose(int code, String reason) {
        if (callback != null) {
            // Every close, whatever its code or reason, reaches the caller as failure -1 with the
            // message close.
            callback.onFailed(-1, "close");
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            final String name = XmlTool.analyzeNodeText(message, "command");
            String cachetype = XmlTool.analyzeNodeText(message, "cache-type");
            if (cachetype != null && !TextUtils.isEmpty(cachetype)) {
                // cache-type 0 goes only to MessageSocketSender and returns early, skipping the
                // JSON log and the command check.
                if (cachetype.equals("0")) {
                    MessageSocketSender.getInstance().onReceive(message);
                    return;
                } else if (cachetype.equals("2")) {
                    CacheSocketSender.getInstance().onReceive(message);
                }
            }

            // The JSON form is used only for logging.
            final String jsonResult = XmlTool.xml2JSON(message);
            LogUtil.showLogI(WebSocketRequest.TAG, "jsonResult:" + jsonResult);
            if (name != null && name.equals("sendmessage2")) {
                SocketSender.getInstance().onReceive(message);
            }
        } catch (Exception e) {
            // Any parse or dispatch error is printed and the frame dropped, so no exception leaves
            // onMessage.
            e.printStackTrace();
        }




    }
}
