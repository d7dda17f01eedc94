/*
 * Keeps the one shared autobahn WebSocketConnection for the process in a volatile static field and
 * manages its life. connect creates and opens it on first use, isConnected reports its state, and
 * clear and disconnect drop it. Only the listener passed to the call that creates the connection
 * is attached; later calls get the existing connection back.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

public class WebSocketManager {

    private static volatile WebSocketConnection connection;

    /**
     * 连接
     */
    public static WebSocketConnection connect(final ConnectionListener listener) throws WebSocketException {
        if(connection == null) {
            synchronized (WebSocketManager.class) {
                if(connection == null) {
                    connection = new WebSocketConnection();
                    // The target URL comes from the webchat preferences key baseUrl, defaulting to
                    // Constant.WebScoketUrl.
                    String url = SPUtil.getString(ContextHelper.getContext(), "webchat", "baseUrl",  Constant.WebScoketUrl);

                    // The field is assigned before connect runs, so if connect throws, an unopened
                    // connection stays stored until clear drops it.
                    connection.connect(url, new ConnectionHandler(listener));
                }
            }
        }
        return connection;
    }

    public static boolean isConnected() {
        // Returns false when no connection is stored.
        return connection != null? connection.isConnected() :false;
    }

    public static void clear() {
        // Both branches do the same thing: disconnect and forget the connection, whatever its
        // state, so the next connect builds a new one.
        if (connection != null) {
            if (!connection.isConnected()) {
                connection.disconnect();
                LogUtil.showLogI("WebSocketManager", "清空ClearWebSocketConnect");
                connection = null;
            } else {
                connection.disconnect();
                LogUtil.showLogI("WebSocketManager", "清空ClearWebSocketConnect");
                connection = null;
            }
        }
    }

    public static void disconnect() {
        // Acts only on a live connection. An unconnected one stays stored, so connect keeps
        // returning it until clear is called.
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
            connection = null;
        }
    }

    public static WebSocketConnection getConnection() {
        return connection;
    }

    /**
     * Callbacks that ConnectionHandler forwards from autobahn: open, close with its code and
     * reason, and each text frame.
     */
    public interface ConnectionListener {
        void onOpen();
        void onClose(int code, String reason);
        void onMessage(String message);
    }

}
