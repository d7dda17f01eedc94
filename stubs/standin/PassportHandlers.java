// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.StandInServer.obj;
import static standin.State.str;

/** Login chain, passwords, app info and the customer. */
class PassportHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final State st;

    private PassportHandlers(State st) {
        this.st = st;
    }

    static void register(StandInServer s) {
        PassportHandlers h = new PassportHandlers(s.state);
        s.on("/v1/passport/app/login", h::login);
        s.on("/passport/shop/list", h::shopList);
        s.on("/passport/authorization/create", h::createAuthorization);
        s.on("/passport/admin/authorization/create", h::createAuthorization);
        s.on("/v1/passport/permission/query", h::queryPermission);
        s.on("/passport/permission", h::permission);
        s.on("/passport/pay/success/template/list", h::templates);
        s.on("/passport/password/modify", h::modifyPassword);
        s.on("/passport/password/phone/send", h::sendPhoneCode);
        s.on("/passport/password/forget", h::forgetPassword);
        s.on("/passport/password/reset", h::resetPassword);
        s.on("/system/infos", r -> s.state.obj("appInfo"));
        s.onPrefix("/app/download/", h::download);
        s.on("/v1/app/customer/info", h::customerInfo);
    }

    /** The file appInfo's download names: an archive that holds the version it is. */
    private Object download(StandInServer.Req r) throws IOException {
        JsonObject info = st.obj("appInfo");
        if (!r.path.equals(URI.create(str(info, "download")).getPath())) {
            throw new FileNotFoundException(r.path);
        }
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("version"));
            zip.write(str(info, "versionNum").getBytes(StandardCharsets.UTF_8));
        }
        return new StandInServer.Raw("application/vnd.android.package-archive", apk.toByteArray());
    }

    /**
     * The account a login id names: "admin" + id is the merchant's admin (SYSADMIN), a bare id a shop user
     * (shop owner or clerk); the password must match.
     */
    JsonObject account(StandInServer.Req r) {
        String loginId = r.need("loginId");
        boolean admin = loginId.startsWith("admin");
        String id = admin ? loginId.substring(5) : loginId;
        for (JsonObject u : st.list("users")) {
            if (id.equals(str(u, "loginId")) && admin == "SYSADMIN".equals(str(u, "role"))) {
                if (!String.valueOf(str(u, "password")).equals(r.p("password"))) {
                    throw new StandInServer.Fail("用户名或密码错误");
                }
                return u;
            }
        }
        throw new StandInServer.Fail(admin ? "管理员账号不存在" : "账号不存在");
    }

    private Object login(StandInServer.Req r) {
        JsonObject u = account(r);
        JsonObject c = st.customer();
        return obj("userInfo", userInfo(u),
                "customerInfo", obj("customerNum", str(c, "customerNum"), "num", str(c, "num"), "fullName", str(c, "fullName")));
    }

    static JsonObject userInfo(JsonObject u) {
        return obj("loginId", str(u, "loginId"), "name", str(u, "name"), "role", str(u, "role"),
                "phoneNum", str(u, "phoneNum"), "userNum", str(u, "userNum"));
    }

    private Object shopList(StandInServer.Req r) {
        JsonObject u = account(r);
        JsonArray shops = new JsonArray();
        for (JsonObject s : st.shopsOfUser(u)) {
            shops.add(obj("shopNum", str(s, "shopNum"), "shopName", str(s, "shopName"),
                    "shopOwner", "SHOPOWNER".equals(roleIn(u, str(s, "shopNum")))));
        }
        return obj("shops", shops);
    }

    /** The user's role in a shop (or in the customer, for an admin or a customer number). */
    String roleIn(JsonObject u, String commercialNum) {
        if ("SYSADMIN".equals(str(u, "role"))) {
            if (!commercialNum.equals(str(st.customer(), "num")) && st.shop(commercialNum) == null) {
                throw new StandInServer.Fail("customerNotExist", "商户不存在");
            }
            return "SYSADMIN";
        }
        for (JsonObject c : st.where("clerks", c -> str(u, "loginId").equals(str(c, "loginId")))) {
            if (str(c, "shopNum").equals(commercialNum)) {
                return str(c, "role");
            }
        }
        throw new StandInServer.Fail("无权访问该店铺");
    }

    /**
     * A machine for this user and device in a shop (or the customer, for an admin) with a fresh key pair.
     * The same user, device and shop keep their machine number.
     */
    JsonObject machineFor(JsonObject u, String commercialNum, String phoneCode) {
        roleIn(u, commercialNum);
        JsonObject m = null;
        for (JsonObject o : st.list("appMachines")) {
            if (str(u, "loginId").equals(str(o, "loginId")) && commercialNum.equals(str(o, "commercialNum"))
                    && String.valueOf(phoneCode).equals(str(o, "phoneCode"))) {
                m = o;
            }
        }
        if (m == null) {
            m = st.add("appMachines", obj("num", st.next("M"), "loginId", str(u, "loginId"),
                    "commercialNum", commercialNum, "phoneCode", String.valueOf(phoneCode)));
            if (st.shop(commercialNum) != null) {
                m.addProperty("shopNum", commercialNum);
            }
        }
        m.addProperty("accessKey", hex(16));
        m.addProperty("secretKey", hex(16));
        return m;
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /** /passport/authorization/create and its admin form (a pay machine for a shop): machine + key pair. */
    private Object createAuthorization(StandInServer.Req r) {
        JsonObject u = account(r);
        JsonObject m = machineFor(u, r.need("commercialNum"), r.p("phoneCode"));
        return obj("machine", obj("num", str(m, "num")), "keyPair", keyPair(m));
    }

    private static JsonObject keyPair(JsonObject m) {
        return obj("accessKey", str(m, "accessKey"), "secretKey", str(m, "secretKey"), "ownerNum", str(m, "num"));
    }

    /** The menus and actions of the user's role in the shop (seed "permissions" by role). */
    private JsonObject menusActions(JsonObject u, String commercialNum) {
        JsonObject p = st.obj("permissions").getAsJsonObject(roleIn(u, commercialNum));
        return obj("menus", p.get("menus"), "actions", p.get("actions"));
    }

    private Object queryPermission(StandInServer.Req r) {
        JsonObject u = account(r);
        String machineNum = r.p("machineNum");
        if (machineNum != null && st.find("appMachines", "num", machineNum) == null) {
            throw new StandInServer.Fail("机具不存在");
        }
        return menusActions(u, r.need("commercialNum"));
    }

    /** Shop switch: the permissions in the new shop and a machine + key pair there. */
    private Object permission(StandInServer.Req r) {
        JsonObject u = account(r);
        String shopNum = r.need("shopNum");
        JsonObject out = menusActions(u, shopNum);
        JsonObject m = machineFor(u, shopNum, r.p("phoneCode"));
        out.add("machine", obj("num", str(m, "num")));
        out.add("keyPair", keyPair(m));
        return out;
    }

    /** The pay-success notice templates of the account (nothing of it is read by the app). */
    private Object templates(StandInServer.Req r) {
        account(r);
        return obj("templateList", st.db.get("templates"));
    }

    // ---- passwords ----

    /** The user a plain id names (login id with or without "admin", or a phone number). */
    private JsonObject user(String loginId) {
        JsonObject u = st.user(loginId);
        if (u == null) {
            throw new StandInServer.Fail("账号不存在");
        }
        return u;
    }

    private Object modifyPassword(StandInServer.Req r) {
        String loginId = r.need("loginId");
        JsonObject u = null;
        for (JsonObject o : st.list("users")) {
            boolean admin = "SYSADMIN".equals(str(o, "role"));
            if ((admin ? "admin" + str(o, "loginId") : str(o, "loginId")).equals(loginId)) {
                u = o;
            }
        }
        if (u == null) {
            u = user(loginId);
        }
        if (!String.valueOf(str(u, "password")).equals(r.p("oldPwd"))) {
            throw new StandInServer.Fail("原密码错误");
        }
        u.addProperty("password", r.need("newPwd"));
        return "修改成功";
    }

    private Object sendPhoneCode(StandInServer.Req r) {
        String phone = r.need("phoneNum");
        if (st.find("users", "phoneNum", phone) == null) {
            throw new StandInServer.Fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(phone, code);
        return "验证码已发送";
    }

    /** Forgotten password: the code last sent to the phone sets a new password on the accounts of that phone. */
    private Object forgetPassword(StandInServer.Req r) {
        String phone = r.need("loginId");
        String code = st.smsCodes.get(phone);
        if (code == null || !code.equals(r.p("phoneCode"))) {
            throw new StandInServer.Fail("验证码错误");
        }
        String pwd = r.need("newPwd");
        List<JsonObject> users = st.where("users", u -> phone.equals(str(u, "phoneNum")) || phone.equals(str(u, "loginId")));
        if (users.isEmpty()) {
            throw new StandInServer.Fail("账号不存在");
        }
        for (JsonObject u : users) {
            u.addProperty("password", pwd);
        }
        st.smsCodes.remove(phone);
        return "重置成功";
    }

    /** A shop owner or admin sets a clerk's password. */
    private Object resetPassword(StandInServer.Req r) {
        JsonObject operator = user(r.need("loginId"));
        JsonObject target = user(r.need("targetLoginId"));
        if (!"SYSADMIN".equals(str(operator, "role"))) {
            boolean owner = false;
            for (JsonObject s : st.shopsOfUser(target)) {
                owner |= "SHOPOWNER".equals(roleOrNull(operator, str(s, "shopNum")));
            }
            if (!owner) {
                throw new StandInServer.Fail("无权修改该店员密码");
            }
        }
        target.addProperty("password", r.need("newPwd"));
        return "重置成功";
    }

    private String roleOrNull(JsonObject u, String shopNum) {
        try {
            return roleIn(u, shopNum);
        } catch (StandInServer.Fail f) {
            return null;
        }
    }

    /** The merchant: asked by its customer number, or by any number of its own (admin owner number, machine). */
    private Object customerInfo(StandInServer.Req r) {
        String num = r.p("customerNo") != null ? r.p("customerNo") : r.need("customerNum");
        JsonObject c = st.customer();
        if (!num.equals(str(c, "customerNum")) && !num.equals(str(c, "num")) && st.shop(num) == null
                && st.find("appMachines", "num", num) == null) {
            throw new StandInServer.Fail("customerNotExist", "商户不存在");
        }
        JsonObject out = new JsonObject();
        for (String k : new String[]{"customerNum", "fullName", "province", "city", "industry", "bankName",
                "bankAccountName", "bankAccountNum"}) {
            JsonElement v = c.get(k);
            if (v != null) {
                out.add(k, v);
            }
        }
        return out;
    }
}
