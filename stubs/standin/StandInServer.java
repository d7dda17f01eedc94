package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the merchant backend (merchant/order/voucher/customer/passport hosts), which cannot be had.
 * Written from the app's callers: one loopback HTTP server that answers every host by path
 * (ServerSetting.redirect keeps only the path), with the app's envelope, from an in-memory state seeded
 * from stubs/standin/seed.json. Start: {@code StandInServer.start(0)} or {@code java standin.StandInServer [port]}.
 */
public class StandInServer {
    /** One endpoint: returns the answer's data (or a {@link Raw} body), throws {@link Fail} for a fail envelope. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: answered as {"result":"fail","error":{errorCode,errorMsg}} with HTTP 200. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this("bizError", msg);
        }
    }

    /** A body sent as is, without the envelope. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, String text) {
            this(type, text.getBytes(StandardCharsets.UTF_8));
        }

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().create();

    private final HttpServer http;
    /** The chat socket (tests make its agent write, or drop its sockets). */
    public final ChatSocket chat;
    /** The payment push server (tests drop its sessions). */
    public final PushServer push;
    private final SharedPort front;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    /** The state: every collection of the seed, changed by the endpoints. */
    public final State state;

    private StandInServer(int port) throws IOException {
        state = State.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        PassportHandlers.register(this);
        HomeHandlers.register(this);
        SettingHandlers.register(this);
        RouleauHandlers.register(this);
        MarketHandlers.register(this);
        MessageHandlers.register(this);
        CertificationHandlers.register(this);
        InvoiceHandlers.register(this);
        ChatHandlers.register(this);
        onPrefix("/img/", r -> new Raw("image/png", state.picture(r.path)));
        http.start();
        chat = ChatSocket.open();
        push = PushServer.start(this);
        front = new SharedPort(port, http.getAddress().getPort(), chat.getPort(), push.port());
        state.namePictures("http://127.0.0.1:" + port());
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return front.port();
    }

    public void stop() {
        front.stop();
        chat.shut();
        push.stop();
        http.stop(0);
    }

    /** The last code "sent" by SMS to this phone number (password/phone/send), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Records a paid order for a shop (machineNum may be null: the shop's first machine); returns the order. */
    public JsonObject recordPayment(String shopNum, String machineNum, double amount) {
        synchronized (state) {
            return HomeHandlers.newOrder(state, shopNum, machineNum, amount, null, "SUCCESS", "WEIXIN");
        }
    }

    /** Publishes a system message (unread; top = also on the home tab; pushed to the logged-in machines); returns it. */
    public JsonObject addMessage(String title, String summary, String url, boolean top) {
        synchronized (state) {
            return MessageHandlers.add(state, title, summary, url, top);
        }
    }

    void on(String path, Handler h) {
        exact.put(path, h);
    }

    /** A path that carries values after the prefix (read through {@link Req#seg}). */
    void onPrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Handler h = exact.get(path);
        String rest = null;
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    h = e.getValue();
                    rest = path.substring(e.getKey().length());
                    break;
                }
            }
        }
        if (h == null) {
            send(ex, 404, "text/plain", "no such path: " + path);
            return;
        }
        Object out;
        try {
            Req r = new Req(ex, path, rest);
            synchronized (state) {
                out = h.handle(r);
            }
        } catch (Fail f) {
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", f.code);
            err.addProperty("errorMsg", f.getMessage());
            JsonObject env = new JsonObject();
            env.addProperty("result", "fail");
            env.add("error", err);
            send(ex, 200, "application/json;charset=UTF-8", env.toString());
            return;
        } catch (NumberFormatException e) {
            send(ex, 200, "application/json;charset=UTF-8", "{\"result\":\"fail\",\"error\":{\"errorCode\":\"paramsError\","
                    + "\"errorMsg\":" + GSON.toJson("数字格式错误 " + e.getMessage()) + "}}");
            return;
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
            return;
        }
        if (out instanceof Raw) {
            send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
            return;
        }
        JsonObject env = new JsonObject();
        env.addProperty("result", "success");
        if (out != null) {
            env.add("data", out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out));
        }
        send(ex, 200, "application/json;charset=UTF-8", env.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A request: the values of the query, the form or JSON body and the "Json" header in one map. */
    public static class Req {
        public final String method, path, body;
        public final byte[] raw;
        public final Map<String, String> params = new LinkedHashMap<>();
        final String[] segs;
        final HttpExchange ex;

        Req(HttpExchange ex, String path, String rest) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.segs = rest == null ? new String[0] : rest.split("/", -1);
            readForm(ex.getRequestURI().getRawQuery());
            raw = readAll(ex.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String t = body.trim();
            if (t.startsWith("{")) {
                readJson(t);
            } else if (type.contains("urlencoded") || (t.contains("=") && !type.contains("multipart"))) {
                readForm(body);
            }
            String header = ex.getRequestHeaders().getFirst("Json");
            if (header != null && header.trim().startsWith("{")) {
                readJson(header.trim());
            }
        }

        private void readJson(String text) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.putIfAbsent(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // not a JSON object: the raw body stays in body
            }
        }

        private void readForm(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** A value, or null when absent, empty or the text "null" (the app formats nulls so). */
        public String p(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        /** A value the endpoint cannot do without: absent → paramsError. */
        public String need(String key) {
            String v = p(key);
            if (v == null) {
                throw new Fail("paramsError", "缺少参数 " + key);
            }
            return v;
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** A time: epoch ms, or "yyyy-MM-dd[ HH:mm:ss]"; absent → def. */
        public long time(String key, long def) {
            String v = p(key);
            if (v == null) {
                return def;
            }
            if (v.matches("\\d{9,}")) {
                return Long.parseLong(v);
            }
            try {
                return new java.text.SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(v).getTime();
            } catch (java.text.ParseException e) {
                throw new Fail("paramsError", "时间格式错误 " + key);
            }
        }

        /** The i-th value after the route's prefix (values in the path). */
        public String seg(int i) {
            return i < segs.length && !segs[i].isEmpty() && !"null".equals(segs[i]) ? segs[i] : null;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    /** A JSON object from key, value pairs (values: text, numbers, booleans, lists, JSON). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** One page (1-based) of a list; a page past the end is empty. */
    static JsonArray page(List<JsonObject> all, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static JsonArray arr(List<JsonObject> all) {
        return page(all, 1, Integer.MAX_VALUE);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
    }
}
