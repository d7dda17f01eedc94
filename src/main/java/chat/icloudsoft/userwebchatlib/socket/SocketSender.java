package chat.icloudsoft.userwebchatlib.socket;

import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.data.http.websocket.WebSocketManager;

import de.tavendo.autobahn.WebSocketConnection;

/**
 * One channel of the chat socket: send writes a frame to the server; onReceive hands a frame the server sent on this
 * channel (the acknowledgement of a sent message here) to the callback last set.
 */
public class SocketSender {
    private static SocketSender instance;
    private RequestCallBack callBack;

    public static synchronized SocketSender getInstance() {
        if (instance == null) {
            instance = new SocketSender();
        }
        return instance;
    }

    public void send(String xml) {
        WebSocketConnection connection = WebSocketManager.getConnection();
        if (connection != null) {
            connection.sendTextMessage(xml);
        }
    }

    public void setCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    public void onReceive(String xml) {
        if (callBack != null) {
            callBack.onSuccess(xml);
        }
    }
}
