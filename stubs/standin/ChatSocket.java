package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The chat server's websocket (the imcc XML in text frames, ws://…/httpif), which cannot be had;
 * served by Java-WebSocket behind the stand-in server's port (SharedPort). Each customer (cust-im-number) has one
 * conversation of numbered messages (serverType "0" the customer's, "1" the agent's):
 * sendmessage2 keeps the message and answers an acknowledgement (command sendmessage2); the agent writes only what
 * {@link #agentSays} gives it (pushed as cache-type 0); getcache2 cache-type 0 (the heartbeat) gives the messages not yet delivered, cache-type 2 every
 * message after cache-sequence (the history), each in a frame of its own (sendStatus 1: it is on the server).
 */
public class ChatSocket extends WebSocketServer {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    private static class Msg {
        final long sequence;
        final String content, datetime, serverType;
        boolean delivered;

        Msg(long sequence, String content, String datetime, String serverType) {
            this.sequence = sequence;
            this.content = content;
            this.datetime = datetime;
            this.serverType = serverType;
        }
    }

    private final Map<String, List<Msg>> conversations = new LinkedHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private long lastSequence;
    private long lastTime;

    private ChatSocket() throws UnknownHostException {
        super(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        setReuseAddr(true);
        setDaemon(true);
    }

    static ChatSocket open() throws UnknownHostException {
        ChatSocket socket = new ChatSocket();
        socket.start();
        try {
            socket.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return socket;
    }

    void shut() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The agent writes to a customer: pushed to the customer's open sockets, else kept for the next request. */
    public synchronized void agentSays(String custId, String text) {
        push(custId, add(custId, text, agentTime(), "1"));
    }

    /** Closes every open socket, as a network loss would. */
    public void dropConnections() {
        for (WebSocket conn : getConnections()) {
            conn.closeConnection(1006, "network lost");
        }
    }

    /** The contents of a customer's conversation, oldest first. */
    public synchronized List<String> conversation(String custId) {
        List<String> out = new ArrayList<>();
        for (Msg m : messages(custId)) {
            out.add(m.content);
        }
        return out;
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String xml) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return;
        }
        String cust = text(doc, "cust-im-number");
        if (cust == null) {
            return;
        }
        conn.setAttachment(cust);
        if ("sendmessage2".equals(text(doc, "code"))) {
            String datetime = text(doc, "datetime");
            lastTime = Math.max(lastTime, millis(datetime));
            String content = String.valueOf(text(doc, "content"));
            add(cust, content, datetime, "0").delivered = true;
            conn.send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><imcc><command><code>sendmessage2</code></command><response><result>0</result><msgID>"
                    + esc(text(doc, "msgID")) + "</msgID></response></imcc>");
        } else if ("getcache2".equals(text(doc, "code"))) {
            boolean history = "2".equals(text(doc, "cache-type"));
            long after = history ? Long.parseLong(String.valueOf(text(doc, "cache-sequence")).replaceAll("\\D", "0")) : 0;
            for (Msg m : messages(cust)) {
                if (history ? m.sequence > after : !m.delivered) {
                    conn.send(frame(cust, m, history ? "2" : "0"));
                    m.delivered = true;
                }
            }
        }
    }

    private List<Msg> messages(String cust) {
        List<Msg> list = conversations.get(cust);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(cust, list);
        }
        return list;
    }

    private Msg add(String cust, String content, String datetime, String serverType) {
        Msg m = new Msg(++lastSequence, content, datetime, serverType);
        messages(cust).add(m);
        return m;
    }

    private void push(String cust, Msg m) {
        for (WebSocket conn : getConnections()) {
            if (cust.equals(conn.getAttachment()) && conn.isOpen()) {
                conn.send(frame(cust, m, "0"));
                m.delivered = true;
            }
        }
    }

    /** A time after every time of the conversations, so no two messages share one. */
    private String agentTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new SimpleDateFormat(TIME).format(lastTime);
    }

    private static long millis(String datetime) {
        try {
            return new SimpleDateFormat(TIME).parse(datetime).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static String frame(String cust, Msg m, String cacheType) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><imcc><command><code>getcache2</code></command><request><cache-type>" + cacheType
                + "</cache-type><sequence>" + m.sequence + "</sequence><sendStatus>1</sendStatus><cust-im-number>" + esc(cust) + "</cust-im-number><message><content>"
                + esc(m.content) + "</content><datetime>" + m.datetime + "</datetime><serverType>" + m.serverType + "</serverType></message></request></imcc>";
    }

    private static String text(Document doc, String node) {
        NodeList list = doc.getElementsByTagName(node);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
