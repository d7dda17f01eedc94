/*
 * Each object wraps one OkHttp WebSocket, while the OkHttp client is shared by all of them. The
 * connected flag is set on open and cleared on close, on failure or on disconnect, and text sent
 * while it is false is dropped.
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import com.rennelio.customer.conf.ServerSetting;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the autobahn websocket library's connection (the library is not served here),
 * handing on to OkHttp's WebSocket. connect opens the socket (the address goes through
 * ServerSetting.redirect, so the "dlb.server" setting points it at the stand-in server);
 * the handler hears open, each text frame and the close (once, with the close code, or 1006 when
 * the connection fails) on the main thread.
 */
public class WebSocketConnection {

    private static final int CLOSE_NORMAL = 1000;
    private static final int CLOSE_ABNORMAL = 1006;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket socket;
    private WebSocketHandler handler;
    private volatile boolean connected;
    private boolean closeReported;

    /**
     * Unlike autobahn, which refuses only while a connection is still open, this stub refuses
     * every second connect on the same object, because socket is never cleared after a close.
     */
    public void connect(String url, WebSocketHandler wsHandler) throws WebSocketException {
        if (socket != null) {
            throw new WebSocketException("already connected");
        }
        Request request;
        try {
            request = new Request.Builder().url(ServerSetting.redirect(url)).build();
        } catch (RuntimeException e) {
            throw new WebSocketException("bad address: " + url, e);
        }
        handler = wsHandler;
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connected = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                reportClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                reportClose(CLOSE_ABNORMAL, String.valueOf(t.getMessage()));
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendTextMessage(String payload) {
        if (socket != null && connected) {
            socket.send(payload);
        }
    }

    public void disconnect() {
        if (socket != null) {
            socket.close(CLOSE_NORMAL, null);
        }
        connected = false;
    }

    private void reportClose(final int code, final String reason) {
        connected = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (!closeReported) {
                    closeReported = true;
                    handler.onClose(code, reason);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        if (handler != null) {
            mainHandler.post(runnable);
        }
    }
}
