// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.State.num;
import static standin.State.str;

/**
 * Marketing campaigns (rouleau MarketApi; the vouchers of type COMMERCIAL) and the member phone query (PhoneApi).
 * The Api classes name no path; these are this server's (form POST):
 * <pre>
 * MarketApi.requestMarketItems          /v1/market/list (loginKey, status VALID|EXPIRED, pageNum) → list
 * MarketApi.requestMarketDetail         /v1/market/detail (groupNum) → name, status, beginTime, endTime, shopCount
 * MarketApi.requestMarketShops          /v1/market/shops (groupNum, month yyyy-MM) → shopList {shopNum, shopName, grantCount}
 * MarketApi.requestMarketMessage        /v1/market/message (groupNum) → content
 * MarketApi.requestMarketText           /v1/market/text (oldGroupNum): an ended campaign again, as a new running one
 * MarketApi.requestCreateShopGroup      /v1/market/group/create (merchantNum, groupName, shopNums "a;b;c")
 * PhoneApi.getCardPhone / getOrderPhone /v1/phone/card, /v1/phone/order (deliverId, startTime, endTime, pageNum)
 *                                       → phoneList {name, phone, time}: the members who bought a card / who joined
 *                                       (first paid) in the range, in the shops the number stands for
 * </pre>
 */
class MarketHandlers {
    private final State st;

    private MarketHandlers(State st) {
        this.st = st;
    }

    static void register(StandInServer s) {
        MarketHandlers h = new MarketHandlers(s.state);
        s.on("/v1/market/list", h::list);
        s.on("/v1/market/detail", r -> h.detail(h.market(r.need("groupNum"))));
        s.on("/v1/market/shops", h::shops);
        s.on("/v1/market/message", r -> obj("content", str(h.market(r.need("groupNum")), "description")));
        s.on("/v1/market/text", h::again);
        s.on("/v1/market/group/create", h::create);
        s.on("/v1/phone/card", r -> h.phones(r, true));
        s.on("/v1/phone/order", r -> h.phones(r, false));
    }

    private static boolean running(JsonObject v) {
        return "VALID".equals(str(v, "status")) || "PAUSE".equals(str(v, "status"));
    }

    private JsonObject market(String num) {
        JsonObject v = st.find("vouchers", "activityNum", num);
        if (v == null || !"COMMERCIAL".equals(str(v, "voucherType"))) {
            throw new StandInServer.Fail("活动不存在");
        }
        return v;
    }

    private Object list(StandInServer.Req r) {
        boolean valid = !"EXPIRED".equals(r.p("status"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : st.where("vouchers", v -> "COMMERCIAL".equals(str(v, "voucherType")) && running(v) == valid)) {
            items.add(obj("groupNum", str(v, "activityNum"), "name", str(v, "voucherName"), "status", str(v, "status"),
                    "createTime", str(v, "createTime")));
        }
        return obj("list", page(items, r.i("pageNum", 1), 10));
    }

    private List<JsonObject> shopsOf(JsonObject v) {
        String nums = String.valueOf(v.get("shopNums"));
        return st.where("shops", s -> nums.contains("\"" + str(s, "shopNum") + "\""));
    }

    private Object detail(JsonObject v) {
        return obj("name", str(v, "voucherName"), "status", str(v, "status"), "beginTime", str(v, "beginDate"),
                "endTime", str(v, "endDate"), "shopCount", String.valueOf(shopsOf(v).size()));
    }

    /** A campaign's grants in a month, shared out over its shops (all granted in the month it began). */
    private Object shops(StandInServer.Req r) {
        JsonObject v = market(r.need("groupNum"));
        List<JsonObject> shops = shopsOf(v);
        String month = r.p("month") == null ? "" : r.p("month");
        int grants = String.valueOf(str(v, "createTime")).startsWith(month) ? (int) num(v, "grantCount") : 0;
        JsonArray list = new JsonArray();
        for (int i = 0; i < shops.size(); i++) {
            int share = grants / shops.size() + (i == 0 ? grants % shops.size() : 0);
            list.add(obj("shopNum", str(shops.get(i), "shopNum"), "shopName", str(shops.get(i), "shopName"), "grantCount", String.valueOf(share)));
        }
        return obj("shopList", list);
    }

    private JsonObject add(String name, JsonArray shopNums, String description) {
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject v = obj("activityNum", st.next("M"), "voucherType", "COMMERCIAL", "voucherName", name, "status", "VALID",
                "days", 30, "grantCount", 0, "useCount", 0, "description", description, "shopNums", shopNums,
                "beginDate", day.format(new Date(now)), "endDate", day.format(new Date(now + 30 * 86400000L)));
        State.stamp(v, "createTime", now);
        return st.add("vouchers", v);
    }

    private Object again(StandInServer.Req r) {
        JsonObject old = market(r.need("oldGroupNum"));
        if (running(old)) {
            throw new StandInServer.Fail("活动还在进行中");
        }
        JsonObject v = add(str(old, "voucherName"), old.getAsJsonArray("shopNums"), str(old, "description"));
        return str(v, "activityNum");
    }

    private Object create(StandInServer.Req r) {
        String name = r.need("groupName");
        JsonArray shops = new JsonArray();
        for (String n : r.need("shopNums").split(";")) {
            if (st.shop(n) == null) {
                throw new StandInServer.Fail("门店不存在：" + n);
            }
            shops.add(n);
        }
        return str(add(name, shops, "到店消费即送优惠券"), "activityNum");
    }

    private Object phones(StandInServer.Req r, boolean card) {
        List<String> shops = new ArrayList<>();
        for (JsonObject s : st.shopsOf(r.need("deliverId"))) {
            shops.add(str(s, "shopNum"));
        }
        String from = r.p("startTime") == null ? "" : r.p("startTime");
        String to = (r.p("endTime") == null ? "9" : r.p("endTime")) + " 99";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : st.list(card ? "cards" : "members")) {
            String time = str(x, "createTime");
            JsonObject m = card ? st.find("members", "memberNum", str(x, "memberNum")) : x;
            if (m != null && shops.contains(str(x, "shopNum")) && time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                rows.add(obj("name", str(m, "name"), "phone", str(m, "phone"), "time", time));
            }
        }
        return obj("phoneList", page(rows, r.i("pageNum", 1), 20));
    }
}
