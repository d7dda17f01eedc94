/*
 * Timer task holding a LongConnection. Its run only checks WebSocketManager.isConnected() and
 * takes no action on the result.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

import java.util.TimerTask;

class ConnectionCheckTask extends TimerTask {
    final LongConnection longConnection;

    ConnectionCheckTask(LongConnection longConnection) {
        this.longConnection = longConnection;
    }

    @Override
    public void run() {

        if (WebSocketManager.isConnected()){
        }

    }
}
