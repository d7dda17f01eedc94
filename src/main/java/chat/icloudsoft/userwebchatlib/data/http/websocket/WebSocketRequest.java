/*
 * Entry point for the request websocket. request replaces any existing connection with a fresh one
 * that reports to a RequestMessageListener; close disconnects it and stops the heartbeat timer.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;

import com.google.gson.Gson;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

public class WebSocketRequest {

    private static WebSocketConnection connection;
    static String TAG = "Request";
    public static Gson gson = new Gson();

    public static void request(RequestCallBack<String> callback) {
        // Clearing first forces WebSocketManager.connect to build a new connection, so this
        // callback's listener is the one attached.
        WebSocketManager.clear();
        try {
            connection = WebSocketManager.connect(new RequestMessageListener(callback));
        } catch (WebSocketException e) {
            // A connect error is only printed; the callback is not told about it here.
            e.printStackTrace();
        }
    }

    public static void close() {
        // disconnect acts only on a live connection, while the heartbeat timer is stopped in
        // either case.
        WebSocketManager.disconnect();
        LongConnection.stop();
    }
}
