// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.obj;
import static standin.State.str;

/**
 * Real-name certification, with Qiniu's upload host for its pictures ("/").
 */
class CertificationHandlers {
    private final State st;

    private CertificationHandlers(State st) {
        this.st = st;
    }

    static void register(StandInServer s) {
        CertificationHandlers h = new CertificationHandlers(s.state);
        s.on("/customer/completion/status", h::status);
        s.on("/customer/completion/type", r -> {
            String type = str(h.completion(r.need("customerNum")), "type");
            return obj("type", type, "certificateType", type);
        });
        s.on("/customer/completion/info", h::info);
        s.on("/customer/completion/info/storage", h::storage);
        s.on("/customer/completion/attach/upload", r -> h.attach(r, false));
        s.on("/customer/completion/attach/update", r -> h.attach(r, true));
        s.on("/", h::qiniuUpload);
    }

    /** The certification of the merchant a number stands for (customer, shop or machine number). */
    private JsonObject completion(String num) {
        if (num == null || (!num.equals(str(st.customer(), "customerNum")) && st.shopsOf(num).size() != 1)) {
            throw new StandInServer.Fail("customerNotExist", "商户不存在");
        }
        return st.obj("completion");
    }

    /** The pictures the certificate type needs (as the supplement screen checks them). */
    private static List<String> required(String type) {
        List<String> out = new ArrayList<>(Arrays.asList("IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTITYDOOR"));
        if ("PUBLIC".equals(type)) {
            out.addAll(Arrays.asList("BANKFRONT", "TAXREGISTRATION", "LICENCE", "ORGANIZATIONCODE"));
        } else {
            out.add("IDENTIFYHANDHOLD");
            if ("INDIVIDUAL".equals(type)) {
                out.add("LICENCE");
            }
        }
        return out;
    }

    /** The pictures still missing. */
    private List<String> missing(JsonObject c) {
        List<String> out = required(str(c, "type"));
        for (JsonElement a : c.getAsJsonArray("attachList")) {
            out.remove(str(a.getAsJsonObject(), "type"));
        }
        return out;
    }

    private boolean complete(JsonObject c) {
        return missing(c).isEmpty() && str(c.getAsJsonObject("info"), "certificateCode") != null;
    }

    private Object status(StandInServer.Req r) {
        JsonObject c = completion(r.p("customerNum") != null ? r.p("customerNum") : r.p("shopNum"));
        boolean done = complete(c);
        return obj("status", done ? "success" : "error", "notify", !done && c.get("notify").getAsBoolean());
    }

    private Object info(StandInServer.Req r) {
        JsonObject c = completion(r.need("customerNum"));
        JsonArray fields = new JsonArray();
        missing(c).forEach(fields::add);
        JsonObject out = obj("attachList", c.get("attachList"), "fields", fields, "type", str(c, "type"));
        for (String k : c.getAsJsonObject("info").keySet()) {
            out.add(k, c.getAsJsonObject("info").get(k));
        }
        return out;
    }

    /** The certificate numbers; an identity number has 15 or 18 characters. */
    private Object storage(StandInServer.Req r) {
        JsonObject c = completion(r.need("customerNum"));
        String code = r.need("certificateCode");
        if (!code.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new StandInServer.Fail("证件号码格式错误");
        }
        JsonObject info = c.getAsJsonObject("info");
        for (String k : new String[]{"certificateCode", "organizationCode", "taxCertification", "accountOpenLicense", "licenseId"}) {
            if (r.p(k) != null) {
                info.addProperty(k, r.p(k));
            }
        }
        return "保存成功";
    }

    /** A picture (its upload key) for a type: a new one, or an update of the one numbered imageNum. */
    private Object attach(StandInServer.Req r, boolean update) {
        JsonObject c = completion(r.need("customerNum"));
        String type = r.need("imageType"), name = r.need("imageName");
        if (!Arrays.asList("IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTIFYHANDHOLD", "IDENTITYDOOR", "LICENCE",
                "TAXREGISTRATION", "BANKFRONT", "ORGANIZATIONCODE").contains(type)) {
            throw new StandInServer.Fail("paramsError", "图片类型错误");
        }
        JsonArray list = c.getAsJsonArray("attachList");
        JsonObject a = null;
        for (JsonElement e : list) {
            if (update ? r.need("imageNum").equals(str(e.getAsJsonObject(), "num")) : type.equals(str(e.getAsJsonObject(), "type"))) {
                a = e.getAsJsonObject();
            }
        }
        if (update && a == null) {
            throw new StandInServer.Fail("图片不存在");
        }
        if (a == null) {
            a = obj("num", st.next("IMG"), "type", type);
            list.add(a);
        }
        a.addProperty("type", type);
        a.addProperty("imageName", name);
        a.addProperty("remoteUrl", "https://merchant.example/image/" + name);
        a.addProperty("upData", true);
        return a;
    }

    /**
     * Qiniu's upload host (the SDK's form upload, pointed here by ServerSetting.qiniu()): the multipart parts token,
     * key and file; the file is kept under its key, answered as Qiniu does, without the envelope.
     */
    private Object qiniuUpload(StandInServer.Req r) {
        String type = String.valueOf(r.header("Content-Type"));
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Matcher key = Pattern.compile("name=\"key\"[^\r]*\r\n(?:[^\r]+\r\n)*\r\n([^\r]*)\r\n").matcher(body);
        byte[] file = ChatHandlers.filePart(r.raw, type);
        // Only the presence of a token part is checked, never its contents; Qiniu verifies the
        // upload token and rejects a request whose token fails.
        if (!type.contains("multipart") || !body.contains("name=\"token\"") || !key.find() || file == null) {
            return new StandInServer.Raw("application/json", "{\"error\":\"invalid upload\"}");
        }
        String name = new String(key.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        st.files.put(name, file);
        // The hash here is Java's array hash of the bytes written in hex, not the content hash
        // that Qiniu computes and returns for the stored file.
        return new StandInServer.Raw("application/json", obj("key", name, "hash", Integer.toHexString(Arrays.hashCode(file))).toString());
    }
}
