package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn websocket library's event handler (the library is not served here).
 * The app overrides these and calls super; they are called on the main thread.
 */
public class WebSocketHandler {

    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onClose(int code, String reason) {
    }
}
