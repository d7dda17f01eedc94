package cn.weipass.a.a.b;

import cn.weipass.a.a.j;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the weipass POS device (obfuscated name w; the device and its SDK are not served
 * here). c() is the device, a() its printer (see {@link j}), b() its device information as JSON
 * with the serial number under "snCode".
 */
public class w {

    private static final w DEVICE = new w();

    private final j printer = new j();
    private String snCode = "WP0000000001";

    public static w c() {
        return DEVICE;
    }

    public j a() {
        return printer;
    }

    public String b() {
        JSONObject info = new JSONObject();
        try {
            info.put("snCode", snCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }
}
