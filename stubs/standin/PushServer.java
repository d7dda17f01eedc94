package standin;

import com.google.gson.JsonObject;
import com.google.protobuf.CodedInputStream;
import com.rennelio.customer.client.SignHelper;
import com.rennelio.customer.domain.proto.CommonMessage;
import com.rennelio.customer.domain.proto.HeartbeatResponse;
import com.rennelio.customer.domain.proto.LoginRequest;
import com.rennelio.customer.domain.proto.LoginResponse;
import com.rennelio.customer.domain.proto.PaySuccessMessage;
import com.rennelio.customer.domain.proto.ReviceSuccessMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the payment push server (push.example:8083): TCP, varint-length-prefixed protobuf frames
 * (domain.proto), behind the stand-in server's one port (SharedPort hands it the connections that do not open with
 * an HTTP method). A session logs in with the
 * access key of a machine in the state and the sign of its secret key; it then gets a heartbeat every
 * {@link #heartbeatMillis}, every payment recorded in the state after the server started for its shop (or
 * its merchant) and every message published after the start (MESSAGE_PUBLISH, id = the message's number), until it
 * acknowledges it (the order or message gets "noticeAcked"). A refused login gets loginSuccess=false and
 * nothing more: the client's 30 s read timeout ends it.
 */
public class PushServer {
    /** Heartbeat period; the client drops a session that is silent for 30 s. */
    public static long heartbeatMillis = 10000;

    private final StandInServer server;
    private final ServerSocket listener;
    private final Set<String> known = new HashSet<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    private PushServer(StandInServer server) throws IOException {
        this.server = server;
        synchronized (server.state) {
            for (JsonObject o : server.state.list("orders")) {
                known.add(State.str(o, "num"));
            }
            for (JsonObject o : server.state.list("messages")) {
                known.add(State.str(o, "num"));
            }
        }
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon("standin-push-accept", this::acceptLoop);
        daemon("standin-push-notices", this::noticeLoop);
    }

    static PushServer start(StandInServer server) throws IOException {
        return new PushServer(server);
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        running = false;
        close(listener);
        dropSessions();
    }

    /** Closes every push session, as a server restart would. */
    public void dropSessions() {
        for (Session s : sessions) {
            close(s.socket);
        }
    }

    private static void daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = listener.accept();
                daemon("standin-push-session", () -> {
                    try {
                        new Session(socket).run(socket.getInputStream());
                    } catch (IOException e) {
                        close(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends each recorded payment not yet acknowledged to the sessions of its shop or merchant. */
    private void noticeLoop() {
        while (running) {
            try {
                Thread.sleep(100);
                for (Session s : sessions) {
                    s.sendPending();
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private class Session {
        final Socket socket;
        JsonObject machine;
        final Set<String> sent = new HashSet<>();
        long lastBeat;
        int beats;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run(InputStream in) throws IOException {
            CodedInputStream coded = CodedInputStream.newInstance(in);
            try {
                while (running) {
                    CommonMessage.Message m = CommonMessage.Message.parseFrom(coded.readRawBytes(coded.readRawVarint32()));
                    if (m.getType() == CommonMessage.Message.Type.LOGIN_REQUEST) {
                        login(m);
                    } else if (m.getType() == CommonMessage.Message.Type.REVICE_SUCCESS_REQUEST) {
                        String id = ReviceSuccessMessage.ReviceSuccess.parseFrom(m.getValue()).getId();
                        synchronized (server.state) {
                            JsonObject notice = server.state.find("orders", "num", id);
                            notice = notice != null ? notice : server.state.find("messages", "num", id);
                            if (notice != null) {
                                notice.addProperty("noticeAcked", true);
                            }
                        }
                    }
                }
            } finally {
                sessions.remove(this);
                close(socket);
            }
        }

        private void login(CommonMessage.Message m) throws IOException {
            LoginRequest.Message login = LoginRequest.Message.parseFrom(m.getValue());
            JsonObject found;
            synchronized (server.state) {
                found = server.state.find("appMachines", "accessKey", login.getDeviceId());
            }
            boolean ok;
            try {
                ok = found != null && SignHelper.sign(State.str(found, "secretKey"),
                        Long.parseLong(login.getTimestamp())).equals(login.getSign());
            } catch (NumberFormatException e) {
                ok = false;
            }
            send(CommonMessage.Message.Type.LOGIN_RESPONSE, "", new LoginResponse.Message(ok).toByteString());
            if (!ok) {
                return;
            }
            machine = found;
            lastBeat = System.currentTimeMillis();
            sessions.add(this);
        }

        synchronized void send(CommonMessage.Message.Type type, String id, com.google.protobuf.ByteString value) throws IOException {
            new CommonMessage.Message(type, id, "", "", value).writeDelimitedTo(socket.getOutputStream());
        }

        void sendPending() {
            try {
                if (System.currentTimeMillis() - lastBeat >= heartbeatMillis) {
                    lastBeat = System.currentTimeMillis();
                    send(CommonMessage.Message.Type.HEARTBEAT_RESPONSE, "", new HeartbeatResponse.Message(String.valueOf(++beats)).toByteString());
                }
                for (JsonObject o : notices()) {
                    sent.add(State.str(o, "num"));
                    send(CommonMessage.Message.Type.PAY_SUCCESS_RESPONSE, State.str(o, "num"), new PaySuccessMessage.PaySuccess(
                            String.format(java.util.Locale.ROOT, "%.2f", State.num(o, "amount")), State.str(o, "num"), State.str(o, "businessType"),
                            State.str(o, "orderType"), String.valueOf(State.str(o, "discountAmount"))).toByteString());
                }
                for (JsonObject o : messages()) {
                    sent.add(State.str(o, "num"));
                    send(CommonMessage.Message.Type.MESSAGE_PUBLISH, State.str(o, "num"), com.google.protobuf.ByteString.EMPTY);
                }
            } catch (IOException e) {
                close(socket);
            }
        }

        /** The messages published after the start that no machine has acknowledged yet (one merchant: all its machines). */
        private List<JsonObject> messages() {
            synchronized (server.state) {
                return server.state.where("messages", o -> !known.contains(State.str(o, "num")) && !o.has("noticeAcked")
                        && !sent.contains(State.str(o, "num")));
            }
        }

        private List<JsonObject> notices() {
            String customerNum;
            synchronized (server.state) {
                customerNum = State.str(server.state.obj("customer"), "customerNum");
                return server.state.where("orders", o -> "SUCCESS".equals(State.str(o, "status"))
                        && !known.contains(State.str(o, "num")) && !o.has("noticeAcked") && !sent.contains(State.str(o, "num"))
                        && (State.str(machine, "num").equals(State.str(o, "machineNum"))
                        || String.valueOf(State.str(o, "shopNum")).equals(State.str(machine, "commercialNum"))
                        || String.valueOf(customerNum).equals(State.str(machine, "commercialNum"))));
            }
        }
    }
}
