package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn websocket library's exception (the library is not served here):
 * thrown by WebSocketConnection.connect when the connection cannot be started.
 */
public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
