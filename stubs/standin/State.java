package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The stand-in server's state: the collections of stubs/standin/seed.json (users, shops, orders ...) held as JSON
 * objects, with lookups the handlers share. Seed order times are given as daysAgo + time and made dates at load.
 */
public class State {
    final JsonObject db;
    final Map<String, String> smsCodes = new HashMap<>();
    /** Files kept by the chat upload. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The pictures the seed names by path ("/img/NAME.png"), each with its number in the order named. */
    private final Map<String, Integer> pictures = new LinkedHashMap<>();
    private long seq = System.currentTimeMillis() % 100000000L;

    private State(JsonObject db) {
        this.db = db;
        for (Map.Entry<String, JsonElement> coll : db.entrySet()) {
            if (!coll.getValue().isJsonArray()) {
                continue;
            }
            for (JsonObject o : list(coll.getKey())) {
                if (o.has("daysAgo")) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, -o.get("daysAgo").getAsInt());
                    String[] hm = (o.has("time") ? o.get("time").getAsString() : "00:10").split(":");
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    c.set(Calendar.SECOND, 0);
                    o.remove("daysAgo");
                    o.remove("time");
                    boolean order = "orders".equals(coll.getKey());
                    stamp(o, order ? "gmtCreate" : "createTime", c.getTimeInMillis());
                    if (order && "SUCCESS".equals(str(o, "status"))) {
                        stamp(o, "completeTime", c.getTimeInMillis());
                    }
                }
            }
        }
    }

    /** The seed: system property "standin.seed", else stubs/standin/seed.json under the working folder. */
    static State load() throws IOException {
        String file = System.getProperty("standin.seed");
        Path path = Paths.get(file != null ? file : "stubs/standin/seed.json");
        InputStream in = Files.exists(path) ? Files.newInputStream(path) : State.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed not found: " + path.toAbsolutePath());
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** A collection of the seed (created empty when absent). */
    List<JsonObject> list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first item whose key holds the value, or null. */
    JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    JsonObject add(String name, JsonObject item) {
        list(name);
        db.getAsJsonArray(name).add(item);
        return item;
    }

    boolean remove(String name, JsonObject item) {
        return db.getAsJsonArray(name).remove(item);
    }

    JsonObject obj(String name) {
        return db.getAsJsonObject(name);
    }

    /** A new number for a created thing: prefix + a counter. */
    String next(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** A date field as text ("yyyy-MM-dd HH:mm:ss") with its epoch ms beside it under key + "Ms". */
    static void stamp(JsonObject o, String key, long millis) {
        o.addProperty(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)));
        o.addProperty(key + "Ms", millis);
    }

    /** Names each picture the seed gives by path at this server's address (base: "http://host:port"). */
    void namePictures(String base) {
        for (Map.Entry<String, JsonElement> coll : db.entrySet()) {
            if (!coll.getValue().isJsonArray()) {
                continue;
            }
            for (JsonObject o : list(coll.getKey())) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                    if (v.startsWith("/img/")) {
                        pictures.putIfAbsent(v, pictures.size());
                        e.setValue(new JsonPrimitive(base + v));
                    }
                }
            }
        }
    }

    /** A picture named in the state: a PNG of one colour, a hue of its own for each picture. */
    byte[] picture(String path) throws IOException {
        Integer n = pictures.get(path);
        if (n == null) {
            throw new FileNotFoundException(path);
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(n * 0.618034f, 0.6f, 0.9f);
        for (int i = 0; i < 96 * 96; i++) {
            image.setRGB(i % 96, i / 96, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- the merchant's shape: users, shops, machines ----

    JsonObject customer() {
        return obj("customer");
    }

    /** A user by login id, with or without the "admin" prefix the app puts before an admin's id. */
    JsonObject user(String loginId) {
        if (loginId == null) {
            return null;
        }
        JsonObject u = find("users", "loginId", loginId);
        if (u == null && loginId.startsWith("admin")) {
            u = find("users", "loginId", loginId.substring(5));
        }
        return u == null ? find("users", "phoneNum", loginId) : u;
    }

    JsonObject shop(String shopNum) {
        return find("shops", "shopNum", shopNum);
    }

    /**
     * The shops a number stands for: a shop number → that shop; an app machine / cash machine number → its shop;
     * the customer number (an admin's owner number) or nothing → every shop.
     */
    List<JsonObject> shopsOf(String num) {
        JsonObject s = shop(num);
        if (s == null) {
            JsonObject m = find("appMachines", "num", num);
            if (m == null) {
                m = find("machines", "virtualMachineNum", num);
            }
            if (m != null && str(m, "shopNum") != null) {
                s = shop(str(m, "shopNum"));
            }
        }
        if (s != null) {
            List<JsonObject> one = new ArrayList<>();
            one.add(s);
            return one;
        }
        return list("shops");
    }

    /** The one shop a number stands for (see shopsOf), or the first shop. */
    JsonObject shopOf(String num) {
        return shopsOf(num).get(0);
    }

    /** The shops a user works in: all for an admin, else those of the user's clerk entries. */
    List<JsonObject> shopsOfUser(JsonObject user) {
        if ("SYSADMIN".equals(str(user, "role"))) {
            return list("shops");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("clerks", c -> str(user, "loginId").equals(str(c, "loginId")))) {
            JsonObject s = shop(str(c, "shopNum"));
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }
}
