// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static standin.StandInServer.obj;
import static standin.State.str;

/** My tab: clerks, help, cloud speakers, notify machines, push registration. */
class SettingHandlers {
    private final State st;

    private SettingHandlers(State st) {
        this.st = st;
    }

    static void register(StandInServer s) {
        SettingHandlers h = new SettingHandlers(s.state);
        s.on("/clerk/check", h::checkClerk);
        s.on("/clerk/create", h::createClerk);
        s.on("/clerk/remove", h::removeClerk);
        s.on("/clerk/list", h::listClerks);
        s.on("/faq/indexFaqList", h::faqTree);
        s.on("/faq/faqDetail", h::faqDetail);
        s.on("/virtualmahcine/shop/horn/relate", h::relateHorn);
        s.on("/virtualmahcine/shop/horn/unrelate", h::unrelateHorn);
        s.on("/virtualmahcine/shop/horn/status", r -> h.hornStatus(h.oneShop(r.need("shopNum"))));
        s.on("/virtualmahcine/customer/horn/status", h::customerHornStatus);
        s.on("/machine/bindedList", h::bindedList);
        s.on("/machine/notifyList", h::notifyList);
        s.on("/v1/machine/notify/list", h::notifyMap);
        s.on("/machine/unBindNotify", h::unbindNotify);
        s.on("/virtualmahcine/scan/relate", h::scanRelate);
        s.on("/machine/app/device/storage", r -> {
            h.appMachine(r).addProperty("deviceToken", r.need("deviceToken"));
            return "";
        });
        s.on("/machine/online/silent", r -> {
            h.appMachine(r).addProperty("silent", true);
            return "";
        });
    }

    /** The shop a shop number or a machine number stands for. */
    JsonObject oneShop(String num) {
        List<JsonObject> shops = st.shopsOf(num);
        if (shops.size() != 1) {
            throw new StandInServer.Fail("店铺不存在");
        }
        return shops.get(0);
    }

    private JsonObject appMachine(StandInServer.Req r) {
        JsonObject m = st.find("appMachines", "num", r.need("machineNum"));
        if (m == null) {
            throw new StandInServer.Fail("机具不存在");
        }
        return m;
    }

    // ---- clerks ----

    private Object checkClerk(StandInServer.Req r) {
        return obj("isExists", st.find("users", "loginId", r.need("loginId")) != null);
    }

    private JsonObject clerkInfo(JsonObject clerk) {
        JsonObject u = st.find("users", "loginId", str(clerk, "loginId"));
        boolean owner = "SHOPOWNER".equals(str(clerk, "role"));
        return obj("loginId", str(u, "loginId"), "name", str(u, "name"), "phoneNum", str(u, "phoneNum"),
                "role", str(clerk, "role"), "typeValue", owner ? "店长" : "店员", "shopOwner", owner,
                "shopNum", str(clerk, "shopNum"), "shopName", str(st.shop(str(clerk, "shopNum")), "shopName"),
                "userInfo", PassportHandlers.userInfo(u));
    }

    private JsonObject clerkEntry(String loginId, String shopNum) {
        for (JsonObject c : st.where("clerks", c -> loginId.equals(str(c, "loginId")))) {
            if (shopNum.equals(str(c, "shopNum"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * Adds a user to a shop as clerk or shop owner. A new phone number needs a name and password and becomes an
     * account that can log in; a known one keeps its own (an assignment to another shop or role).
     */
    private Object createClerk(StandInServer.Req r) {
        String loginId = r.need("loginId"), role = r.p("role") == null ? "CLERK" : r.p("role");
        if (!role.equals("CLERK") && !role.equals("SHOPOWNER")) {
            throw new StandInServer.Fail("paramsError", "角色错误");
        }
        String shopNum = str(oneShop(r.need("shopNum")), "shopNum");
        JsonObject u = st.find("users", "loginId", loginId);
        if (u == null) {
            if (r.p("name") == null || r.p("password") == null) {
                throw new StandInServer.Fail("新店员需填写姓名和密码");
            }
            u = st.add("users", obj("loginId", loginId, "password", r.p("password"), "role", role,
                    "name", r.p("name"), "phoneNum", loginId, "userNum", st.next("U")));
        } else if ("SYSADMIN".equals(str(u, "role"))) {
            throw new StandInServer.Fail("管理员不能设为店员");
        }
        JsonObject c = clerkEntry(loginId, shopNum);
        if (c != null && role.equals(str(c, "role"))) {
            throw new StandInServer.Fail("该店员已在本店");
        }
        if (c == null) {
            c = st.add("clerks", obj("loginId", loginId, "shopNum", shopNum));
        }
        c.addProperty("role", role);
        updateRole(u);
        return clerkInfo(c);
    }

    /** A shop user's login role: shop owner when owner of any shop, else clerk. */
    private void updateRole(JsonObject u) {
        boolean owner = !st.where("clerks", c -> str(u, "loginId").equals(str(c, "loginId"))
                && "SHOPOWNER".equals(str(c, "role"))).isEmpty();
        u.addProperty("role", owner ? "SHOPOWNER" : "CLERK");
    }

    private Object removeClerk(StandInServer.Req r) {
        String loginId = r.need("loginId");
        JsonObject c = clerkEntry(loginId, str(oneShop(r.need("shopNum")), "shopNum"));
        if (c == null) {
            throw new StandInServer.Fail("店员不存在");
        }
        st.remove("clerks", c);
        updateRole(st.find("users", "loginId", loginId));
        return "删除成功";
    }

    private Object listClerks(StandInServer.Req r) {
        String shopNum = str(oneShop(r.need("shopNum")), "shopNum");
        JsonArray clerks = new JsonArray();
        for (JsonObject c : st.where("clerks", c -> shopNum.equals(str(c, "shopNum")))) {
            clerks.add(clerkInfo(c));
        }
        return obj("clerks", clerks);
    }

    // ---- help ----

    private Object faqTree(StandInServer.Req r) {
        JsonArray tree = new JsonArray();
        JsonObject group = null;
        for (JsonObject f : st.list("faqs")) {
            if (group == null || !str(f, "group").equals(str(group.getAsJsonObject("faqGroup"), "name"))) {
                group = obj("faqGroup", obj("name", str(f, "group"), "iconUrl", str(f, "iconUrl")), "faqList", new JsonArray());
                tree.add(group);
            }
            group.getAsJsonArray("faqList").add(obj("name", str(f, "name"), "num", str(f, "num")));
        }
        return obj("faqTree", tree);
    }

    private Object faqDetail(StandInServer.Req r) {
        JsonObject f = st.find("faqs", "num", r.need("faqNum"));
        if (f == null) {
            throw new StandInServer.Fail("问题不存在");
        }
        return obj("num", str(f, "num"), "name", str(f, "name"), "descriptions", str(f, "descriptions"));
    }

    // ---- cloud speakers ----

    private JsonObject horn(String hornId) {
        JsonObject h = st.find("horns", "hornId", hornId);
        if (h == null) {
            throw new StandInServer.Fail("云喇叭不存在");
        }
        return h;
    }

    private Object relateHorn(StandInServer.Req r) {
        JsonObject h = horn(r.need("hornId"));
        String shopNum = str(oneShop(r.need("shopNum")), "shopNum");
        if (str(h, "shopNum") != null) {
            throw new StandInServer.Fail(shopNum.equals(str(h, "shopNum")) ? "已绑定该云喇叭" : "该云喇叭已被其他店铺绑定");
        }
        if (st.find("horns", "shopNum", shopNum) != null) {
            throw new StandInServer.Fail("本店已绑定云喇叭，请先解绑");
        }
        h.addProperty("shopNum", shopNum);
        h.addProperty("userNum", r.p("userNum"));
        return "绑定成功";
    }

    private Object unrelateHorn(StandInServer.Req r) {
        JsonObject h = horn(r.need("hornId"));
        if (!str(oneShop(r.need("shopNum")), "shopNum").equals(str(h, "shopNum"))) {
            throw new StandInServer.Fail("本店未绑定该云喇叭");
        }
        h.add("shopNum", null);
        h.remove("userNum");
        return "解绑成功";
    }

    private JsonObject hornStatus(JsonObject shop) {
        JsonObject h = st.find("horns", "shopNum", str(shop, "shopNum"));
        return obj("shopName", str(shop, "shopName"), "shopNum", str(shop, "shopNum"),
                "hornId", h == null ? "" : str(h, "hornId"), "bindStatus", h != null);
    }

    private Object customerHornStatus(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject s : st.shopsOf(r.need("customerNum"))) {
            list.add(hornStatus(s));
        }
        return obj("list", list);
    }

    // ---- notify machines (table cards whose payments the app announces) ----

    private static JsonObject bind(JsonObject m) {
        return obj("serialNum", str(m, "serialNum"), "machineNum", str(m, "virtualMachineNum"),
                "virtualMachineNum", str(m, "virtualMachineNum"));
    }

    private List<JsonObject> machinesOf(JsonObject shop, boolean notifyOnly) {
        return st.where("machines", m -> str(shop, "shopNum").equals(str(m, "shopNum"))
                && (!notifyOnly || m.get("notify").getAsBoolean()));
    }

    private Object bindedList(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject s : st.shopsOf(r.need("shopNum"))) {
            for (JsonObject m : machinesOf(s, false)) {
                list.add(bind(m));
            }
        }
        return obj("bindList", list);
    }

    private Object notifyList(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject m : machinesOf(oneShop(r.need("machineNum")), true)) {
            list.add(bind(m));
        }
        if (list.size() == 0) {
            throw new StandInServer.Fail("无绑定机具");
        }
        return obj("bindList", list);
    }

    private Object notifyMap(StandInServer.Req r) {
        JsonObject map = new JsonObject();
        for (JsonObject s : st.shopsOf(r.need("machineNum"))) {
            JsonArray list = new JsonArray();
            for (JsonObject m : machinesOf(s, true)) {
                list.add(obj("virtualMachineNum", str(m, "virtualMachineNum"), "serialNum", str(m, "serialNum")));
            }
            if (list.size() > 0) {
                map.add(str(s, "shopName"), list);
            }
        }
        return obj("bindMap", map);
    }

    private Object unbindNotify(StandInServer.Req r) {
        String num = r.need("unbindMachineNum");
        for (JsonObject s : st.shopsOf(r.need("appMachineNum"))) {
            for (JsonObject m : machinesOf(s, true)) {
                if (num.equals(str(m, "virtualMachineNum")) || num.equals(str(m, "serialNum"))) {
                    m.addProperty("notify", false);
                    return "解绑成功";
                }
            }
        }
        throw new StandInServer.Fail("无绑定机具");
    }

    /**
     * A scanned table card: "validate" says what it would bind, "request" binds it to the shop (SHOP) or keeps
     * its shop (CUSTOMER) and turns its payment notices on.
     */
    private Object scanRelate(StandInServer.Req r) {
        String content = r.need("scanContent");
        JsonObject m = null;
        for (JsonObject o : st.list("machines")) {
            if (content.contains(str(o, "serialNum")) || content.contains(str(o, "virtualMachineNum"))) {
                m = o;
            }
        }
        if (m == null) {
            throw new StandInServer.Fail("无效的台牌二维码");
        }
        JsonObject shop;
        if ("CUSTOMER".equals(r.p("ownerType"))) {
            if (str(m, "shopNum") == null) {
                throw new StandInServer.Fail("该台牌未分配店铺");
            }
            shop = st.shop(str(m, "shopNum"));
        } else {
            shop = oneShop(r.need("ownerNum"));
            if (str(m, "shopNum") != null && !str(m, "shopNum").equals(str(shop, "shopNum"))) {
                throw new StandInServer.Fail("该台牌已绑定其他店铺");
            }
        }
        if (m.get("notify").getAsBoolean()) {
            throw new StandInServer.Fail("该台牌已绑定");
        }
        if ("request".equals(r.p("type"))) {
            m.addProperty("shopNum", str(shop, "shopNum"));
            m.addProperty("notify", true);
            return obj("serialNum", str(m, "serialNum"), "tip", "已绑定到" + str(shop, "shopName"));
        }
        return obj("serialNum", str(m, "serialNum"), "tip", "确认绑定到" + str(shop, "shopName") + "？");
    }
}
