package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in server's one port (every host the code names is pointed at it): a connection whose first request asks
 * for a websocket is handed on to the chat socket, one that opens with no HTTP method (a push frame) to the push
 * server, any other to the HTTP server, byte for byte both ways.
 */
class SharedPort {
    private final ServerSocket server;
    private final int httpPort;
    private final int socketPort;
    private final int pushPort;

    SharedPort(int port, int httpPort, int socketPort, int pushPort) throws IOException {
        this.httpPort = httpPort;
        this.socketPort = socketPort;
        this.pushPort = pushPort;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                route(client);
                            }
                        });
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void route(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b; head.size() < 16384 && (b = in.read()) >= 0; ) {
                head.write(b);
                if (head.size() == 2 && !httpMethod(head.toByteArray())) {
                    break;
                }
                if (head.size() >= 4 && new String(head.toByteArray(), head.size() - 4, 4, StandardCharsets.ISO_8859_1).equals("\r\n\r\n")) {
                    break;
                }
            }
            boolean websocket = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
            int port = !httpMethod(head.toByteArray()) ? pushPort : websocket ? socketPort : httpPort;
            final Socket target = new Socket(InetAddress.getByName("127.0.0.1"), port);
            target.getOutputStream().write(head.toByteArray());
            pumpLater(in, target.getOutputStream(), client, target);
            pump(target.getInputStream(), client.getOutputStream(), client, target);
        } catch (IOException e) {
            close(client, null);
        }
    }

    /** Every HTTP request opens with a method in capitals; a push frame opens with its length. */
    private static boolean httpMethod(byte[] head) {
        return head.length >= 2 && Character.isUpperCase(head[0]) && Character.isUpperCase(head[1]);
    }

    private static void pumpLater(final InputStream in, final OutputStream out, final Socket a, final Socket b) {
        daemon(new Runnable() {
            @Override
            public void run() {
                pump(in, out, a, b);
            }
        });
    }

    private static void pump(InputStream in, OutputStream out, Socket a, Socket b) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side went away
        }
        close(a, b);
    }

    private static void close(Socket a, Socket b) {
        for (Socket s : new Socket[]{a, b}) {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "standin-port");
        t.setDaemon(true);
        t.start();
    }
}
