/*
 * Connection listener bound to a LongConnection whose open, close and message callbacks all do
 * nothing.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

class LongConnectionListener implements WebSocketManager.ConnectionListener{
    final LongConnection longConnection;

    LongConnectionListener(LongConnection longConnection) {
        this.longConnection = longConnection;
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose(int code, String reason) {

    }

    @Override
    public void onMessage(String message) {

    }
}
