/*
 * Adapts autobahn WebSocketHandler callbacks to a WebSocketManager.ConnectionListener. Each event
 * first runs the superclass handler, logs open and close, and then forwards to the listener. A
 * null listener is allowed and simply receives nothing.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

import chat.icloudsoft.userwebchatlib.utils.LogUtil;

import de.tavendo.autobahn.WebSocketHandler;

final class ConnectionHandler extends WebSocketHandler {
    final WebSocketManager.ConnectionListener listener;

    ConnectionHandler(WebSocketManager.ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        LogUtil.showLogI("WebSocketManager", "连接成功");
        if (listener != null) {
            listener.onOpen();
        }
    }

    @Override
    public void onTextMessage(String payload) {
        super.onTextMessage(payload);
        if (listener != null) {
            // Text frames are handed on unchanged as the raw payload string.
            listener.onMessage(payload);
        }
    }

    @Override
    public void onClose(int code, String reason) {
        super.onClose(code, reason);
        LogUtil.showLogI("WebSocketManager", "连接关闭");
        if (listener != null) {
            listener.onClose(code, reason);
        }
    }
}
