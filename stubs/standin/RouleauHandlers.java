// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.HomeHandlers.money;
import static standin.StandInServer.arr;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.State.num;
import static standin.State.str;

/**
 * Marketing: vouchers, stored-value cards, members, settlements. The Api classes of this area are
 * missing from the code and name no path: the paths below are this server's (form POST; the values under the
 * names of the Api methods' arguments; JSON bodies are read too):
 * <pre>
 * VoucherApi.getOnVouchers/getOffVouchers      /v1/voucher/on/list, /v1/voucher/off/list (deliverId, pageNum)
 * CouponApi.*ReduceExceedCount / *Share* / CouponLifeApi.*RecallExceedCount
 *                                              /v1/voucher/{reduce|share|recall}/exceedCount (shopId)
 * CouponApi.getReduceCoupons/getShareCoupons   /v1/voucher/{reduce|share}/list (deliverId, pageNum) → activityList
 * CouponLifeApi.getCoupons                     /v1/voucher/recall/list (pageNum) → recallList
 * CouponApi.getReduceActivity/getShareActivity /v1/voucher/{reduce|share}/detail (couponId) → activityDetail
 * CouponApi.getCouponLifeRecall, CouponLifeApi.getRecallInfo/requestRecallDetail
 *                                              /v1/voucher/recall/detail (couponId|recallNo) → activityInfo, recall, recallDetail
 * CouponApi.getAuthors, CouponLifeApi.pause/valid/closeCoupon
 *                                              /v1/voucher/manage (couponId|activityNum, action PAUSE|VALID|CLOSE)
 * CouponApi.requestStatistic                   /v1/voucher/statistic (planNum) → statisticInfo
 * CouponApi.requestSendUseTrend, CouponLifeApi.requestRecallSendUseTrend
 *                                              /v1/voucher/trend (planNum|recallNo) → statisticList, recallStatisticList
 * CouponLifeApi.requestRecallStatistic         /v1/voucher/recall/statistic (recallNo) → recallStatistic
 * coupon creation (other version; CouponFormVO JSON ...) /v1/voucher/{reduce|share|recall}/create → AuthorBean
 * CouponLifeApi.getMemberCount(WithFilter)     /v1/member/count (deliverId[, filter]) → count
 * CardIsOffApi.queryCardOpen                   /v1/card/open (customerNo) → isOpen
 * CardIsOffApi.getCurrentDayCount/Stats        /v1/card/currentDay/count (customerNum) → count
 * CardIsOffApi.getCardKinds / shelve / getCardNames / getCardSellDetail / requestDeals / requestDepositCardSummary,
 * DepositCardApi.requestDepositCard, BumpListApi.getBumpCardKinds
 *      /v1/card/kind/list (deliverId, shelfType), /v1/card/kind/shelve (cardKindId, status, shelfStatus),
 *      /v1/card/kind/names (deliverId), /v1/card/sell/detail (deliverId, startDate, endDate, cardKindId, shopId),
 *      /v1/card/deal/list (dateRange "yyyy-MM-dd~yyyy-MM-dd", currentPage), /v1/card/deposit/summary (shopNum),
 *      /v1/card/bump/list (promotionId, activityId=shelf type, type=page)
 * RouleauService.getIncome                     /v1/settle/list (productType, pageNum) → settleList (createTime: epoch ms)
 * RouleauService.getYesterdayIncome            /v1/settle/yesterday (merchantId, pageNum) → settleList (stored-value cards)
 * RouleauService.queryGroup, other GroupQueryPresenter.query
 *                                              /v1/settle/group (startDate, endDate, groupNo|shopNum)
 * RouleauService.getCustomer                   /v1/app/customer/info (customerNum|customerNo)
 * ShopFeeApi.requestVideoLink(s)/requestValidVideo  /v1/video/link (planNo), /v1/video/links, /v1/video/valid (type)
 * </pre>
 */
class RouleauHandlers {
    private static final String[] ON = {"VALID", "PAUSE"};
    private final State st;

    private RouleauHandlers(State st) {
        this.st = st;
        for (JsonObject v : st.list("vouchers")) {
            if (!v.has("beginDate")) {
                long begin = v.get("createTimeMs").getAsLong();
                period(v, begin, begin + (long) num(v, "days") * 86400000L);
            }
        }
        for (JsonObject m : st.list("members")) {
            if (m.has("visitDaysAgo")) {
                State.stamp(m, "lastVisitTime", System.currentTimeMillis() - m.remove("visitDaysAgo").getAsLong() * 86400000L);
            }
        }
    }

    static void register(StandInServer s) {
        RouleauHandlers h = new RouleauHandlers(s.state);
        s.on("/v1/voucher/on/list", r -> h.voucherList(r, true));
        s.on("/v1/voucher/off/list", r -> h.voucherList(r, false));
        for (String type : new String[]{"reduce", "share", "recall"}) {
            String t = type.toUpperCase();
            s.on("/v1/voucher/" + type + "/exceedCount", r -> obj("exceedcount", h.running(t).size()));
            s.on("/v1/voucher/" + type + "/create", r -> h.create(r, t));
        }
        s.on("/v1/voucher/reduce/list", r -> obj("activityList", page(h.activities("REDUCE"), r.i("pageNum", 1), 10)));
        s.on("/v1/voucher/share/list", r -> obj("activityList", page(h.activities("SHARE"), r.i("pageNum", 1), 10)));
        s.on("/v1/voucher/recall/list", h::recallList);
        s.on("/v1/voucher/reduce/detail", r -> obj("activityDetail", h.detail(h.voucher(r))));
        s.on("/v1/voucher/share/detail", r -> obj("activityDetail", h.detail(h.voucher(r))));
        s.on("/v1/voucher/recall/detail", h::recallDetail);
        s.on("/v1/voucher/manage", h::manage);
        s.on("/v1/voucher/statistic", r -> obj("statisticInfo", h.statistic(h.voucher(r), false, "")));
        s.on("/v1/voucher/recall/statistic", r -> obj("recallStatistic", h.statistic(h.voucher(r), "true".equals(r.p("today")), "%")));
        s.on("/v1/voucher/trend", h::trend);
        s.on("/v1/member/count", h::memberCount);
        s.on("/v1/member/count/home", h::memberHome);
        s.on("/v1/member/count/detail", h::memberDetail);
        s.onPrefix("/v1/check/open/", r -> obj("isopen", h.open(r.seg(0), "voucherOpen")));
        s.on("/v1/card/open", r -> obj("isOpen", h.open(r.p("customerNo") != null ? r.p("customerNo") : r.p("customerNum"), "cardOpen")));
        s.on("/v1/card/currentDay/count", r -> obj("count", String.valueOf(h.members(r.p("customerNum"), today(), today()).size())));
        s.on("/v1/card/kind/list", h::cardKinds);
        s.on("/v1/card/kind/shelve", h::shelve);
        s.on("/v1/card/kind/names", h::cardNames);
        s.on("/v1/card/sell/detail", h::sellDetail);
        s.on("/v1/card/deal/list", h::deals);
        s.on("/v1/card/deposit/summary", h::depositSummary);
        s.on("/v1/card/bump/list", h::bumpList);
        s.on("/v1/settle/list", h::settleList);
        s.on("/v1/settle/yesterday", h::yesterday);
        s.on("/v1/settle/group", h::group);
        s.on("/v1/video/links", r -> s.state.obj("videos"));
        s.on("/v1/video/link", r -> obj("videoLink", h.video(r.need("planNo"))));
        s.on("/v1/video/valid", r -> obj("valid", h.video(r.need("type")) != null, "videoLink", h.video(r.need("type"))));
    }

    // ---- vouchers ----

    private JsonObject voucher(StandInServer.Req r) {
        for (String key : new String[]{"couponId", "activityNum", "planNum", "recallNo", "couponNum"}) {
            JsonObject v = st.find("vouchers", "activityNum", r.p(key));
            if (v != null) {
                return v;
            }
        }
        throw new StandInServer.Fail("活动不存在");
    }

    private static boolean on(JsonObject v) {
        return ON[0].equals(str(v, "status")) || ON[1].equals(str(v, "status"));
    }

    /** The vouchers of a type still running (valid or paused). */
    private List<JsonObject> running(String type) {
        return st.where("vouchers", v -> type.equals(str(v, "voucherType")) && on(v));
    }

    private Object voucherList(StandInServer.Req r, boolean running) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : st.where("vouchers", v -> on(v) == running)) {
            items.add(obj("voucherType", str(v, "voucherType"), "activityNum", str(v, "activityNum"),
                    "voucherName", str(v, "voucherName"), "status", str(v, "status")));
        }
        return obj("voucherList", page(items, r.i("pageNum", 1), 10));
    }

    private List<JsonObject> activities(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : st.where("vouchers", v -> type.equals(str(v, "voucherType")))) {
            JsonObject d = detail(v);
            d.addProperty("activityNum", str(v, "activityNum"));
            d.addProperty("status", str(v, "status"));
            out.add(d);
        }
        return out;
    }

    private JsonArray shopList(JsonObject v) {
        JsonArray list = new JsonArray();
        JsonElement nums = v.get("shopNums");
        for (JsonObject s : st.list("shops")) {
            if (nums == null || nums.isJsonNull() || nums.toString().contains("\"" + str(s, "shopNum") + "\"")) {
                list.add(obj("shopNum", str(s, "shopNum"), "shopName", str(s, "shopName")));
            }
        }
        return list;
    }

    /** A reduce/share voucher's detail (both shapes' fields), from what its create screens sent. */
    private JsonObject detail(JsonObject v) {
        return obj("name", str(v, "voucherName"), "voucherAmount", money(num(v, "voucherAmount")),
                "leastConsumeAmount", money(num(v, "leastConsumeAmount")), "totalAmount", money(num(v, "totalAmount")),
                "voucherNum", str(v, "voucherNum"), "activityTime", str(v, "activityTime"),
                "givingTime", window(v, "givingStartTime", "givingEndTime"), "useTime", window(v, "usingStartTime", "usingEndTime"),
                "costSide", "商户", "validDay", String.valueOf((int) num(v, "days")), "useRule", str(v, "usingRule"),
                "givingDay", days(str(v, "givingDay")), "useDay", days(str(v, "usingDay")), "shopList", shopList(v));
    }

    /** The activity's dates (the manage screens) and its time as the info screens cut it: "yyyy-MM-dd HH:mm~yyyy-MM-dd HH:mm". */
    private static void period(JsonObject v, long begin, long end) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        v.addProperty("beginDate", day.format(new Date(begin)));
        v.addProperty("endDate", day.format(new Date(end)));
        v.addProperty("activityTime", minute.format(new Date(begin)) + "~" + minute.format(new Date(end)));
    }

    /** A daily window sent as two "HH:mm", as "HH:mm-HH:mm". */
    private static String window(JsonObject v, String from, String to) {
        return v.has(from) ? str(v, from) + "-" + str(v, to) : null;
    }

    /** The weekdays sent as "1,2,…" (1 = Monday … 7 = Sunday), as the info screens read them: "一" … "日". */
    private static JsonArray days(String sent) {
        JsonArray a = new JsonArray();
        for (String d : sent == null ? new String[0] : sent.split(",")) {
            a.add(String.valueOf("一二三四五六日".charAt(Integer.parseInt(d) - 1)));
        }
        return a;
    }

    private JsonObject couponVO(JsonObject v) {
        String status = "CLOSE".equals(str(v, "status")) ? "EXPIRED" : str(v, "status");
        return obj("num", str(v, "activityNum"), "name", str(v, "voucherName"), "amount", money(num(v, "voucherAmount")),
                "status", status, "validDesc", "领取后" + (int) num(v, "days") + "天内有效", "useDayDesc", "每天",
                "currentDayGrantCount", "0", "grantCount", String.valueOf((int) num(v, "grantCount")),
                "currentDayUseCount", "0", "useCount", String.valueOf((int) num(v, "useCount")),
                "useAmountDesc", money(num(v, "useCount") * num(v, "voucherAmount")));
    }

    private Object recallList(StandInServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : st.where("vouchers", v -> "RECALL".equals(str(v, "voucherType")))) {
            list.add(couponVO(v));
        }
        return obj("recallList", page(list, r.i("pageNum", 1), 10));
    }

    private Object recallDetail(StandInServer.Req r) {
        JsonObject v = voucher(r);
        JsonObject life = obj("beginTime", str(v, "beginDate"), "endTime", str(v, "endDate"), "status", str(v, "status"),
                "amount", money(num(v, "voucherAmount")), "createTime", str(v, "createTime"),
                "grantDayCount", String.valueOf((int) num(v, "days")), "name", str(v, "voucherName"), "num", str(v, "activityNum"));
        JsonObject detail = obj("name", str(v, "voucherName"), "voucherValidPeriod", str(v, "notConsumeDayCount"),
                "amount", money(num(v, "voucherAmount")), "leastAmount", money(num(v, "leastConsumeAmount")),
                "useHour", str(v, "useHour") == null ? "0-24" : str(v, "useHour"),
                "validDayCount", String.valueOf((int) num(v, "days")), "desc", str(v, "description"), "shopList", shopList(v));
        return obj("activityInfo", life, "recall", life, "recallDetail", detail);
    }

    /** Pause (a valid one), make valid again (a paused one), or close (a running one). */
    private Object manage(StandInServer.Req r) {
        JsonObject v = voucher(r);
        String action = r.need("action"), status = str(v, "status");
        boolean ok = "PAUSE".equals(action) ? "VALID".equals(status)
                : "VALID".equals(action) ? "PAUSE".equals(status) : "CLOSE".equals(action) && on(v);
        if (!ok) {
            throw new StandInServer.Fail("当前状态不可" + ("PAUSE".equals(action) ? "暂停" : "VALID".equals(action) ? "启用" : "关闭"));
        }
        // A closed voucher has ended: the app knows VALID, PAUSE and EXPIRED.
        v.addProperty("status", "CLOSE".equals(action) ? "EXPIRED" : action);
        return obj("message", "操作成功", "activityNum", str(v, "activityNum"), "status", str(v, "status"));
    }

    /**
     * Totals and today's share (all of a voucher's grants and uses fall on its creation day); `today` gives
     * today's counts as the counts; the rates carry `percent` (the reduce/share screens add their own "%").
     */
    private JsonObject statistic(JsonObject v, boolean today, String percent) {
        boolean createdToday = String.valueOf(str(v, "createTime")).startsWith(today());
        double grant = today && !createdToday ? 0 : num(v, "grantCount"), used = today && !createdToday ? 0 : num(v, "useCount");
        double amount = num(v, "voucherAmount");
        String rate = (grant == 0 ? "0" : String.valueOf(Math.round(used * 100 / grant))) + percent;
        String g = String.valueOf((int) grant), u = String.valueOf((int) used);
        String gToday = createdToday ? g : "0", uToday = createdToday ? u : "0";
        return obj("receiveCount", g, "receiveAmount", money(grant * amount), "receiveCountCurrentDay", gToday,
                "shareCount", g, "usedCount", u, "usedAmount", money(used * amount), "usedCountCurrentDay", uToday,
                "usedAmountCurrentDay", money(createdToday ? used * amount : 0), "givenCount", g, "givenAmount", money(grant * amount),
                "givenCountCurrentDay", gToday, "givenAmountCurrentDay", money(createdToday ? grant * amount : 0), "useRate", rate,
                "grantCount", g, "receivedCount", g, "receivedRate", (grant == 0 ? "0" : "100") + percent);
    }

    /** The last 30 days: what was granted and used on each (all of a voucher's on its creation day). */
    private Object trend(StandInServer.Req r) {
        JsonObject v = voucher(r);
        JsonArray list = new JsonArray();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -29);
        String created = String.valueOf(str(v, "createTime"));
        for (int i = 0; i < 30; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            boolean same = created.startsWith(day);
            list.add(obj("date", day, "grantCount", same ? (int) num(v, "grantCount") : 0, "useCount", same ? (int) num(v, "useCount") : 0));
        }
        return obj("statisticList", list, "recallStatisticList", list);
    }

    /**
     * A new voucher of a type from the creation form (any of the step forms' names): the name and amount are
     * needed; at most one running voucher per type. The weekdays, daily windows, count, rule and recall days are kept as sent.
     */
    private Object create(StandInServer.Req r, String type) {
        if (!running(type).isEmpty()) {
            throw new StandInServer.Fail("您有进行中的同类活动");
        }
        String name = r.need("name");
        String amount = first(r, "voucherAmount", "amount", "minAmount");
        if (amount == null) {
            throw new StandInServer.Fail("paramsError", "缺少券面额");
        }
        int days = Integer.parseInt(first(r, "voucherValidPeriod", "validDay", "days") == null ? "30" : first(r, "voucherValidPeriod", "validDay", "days"));
        long begin = r.time("startTime", System.currentTimeMillis()), end = r.time("endTime", begin + days * 86400000L);
        JsonObject v = obj("activityNum", st.next("A"), "voucherType", type, "voucherName", name, "status", "VALID",
                "voucherAmount", Double.parseDouble(amount),
                "leastConsumeAmount", Double.parseDouble(first(r, "leastConsumeAmount", "leastAmount") == null ? "0" : first(r, "leastConsumeAmount", "leastAmount")),
                "totalAmount", Double.parseDouble(first(r, "totalAmount", "budget") == null ? "0" : first(r, "totalAmount", "budget")),
                "days", days, "grantCount", 0, "useCount", 0, "description", r.p("description"));
        period(v, begin, end);
        for (String k : new String[]{"givingDay", "givingStartTime", "givingEndTime", "voucherNum", "usingRule", "usingDay",
                "usingStartTime", "usingEndTime", "notConsumeDayCount"}) {
            if (r.p(k) != null) {
                v.addProperty(k, r.p(k));
            }
        }
        if (r.p("useBeginHour") != null) {
            v.addProperty("useHour", r.p("useBeginHour") + "-" + r.p("useEndHour"));
        }
        if (r.p("shopNum") != null) {
            JsonArray shops = new JsonArray();
            for (String n : r.p("shopNum").split("[;,]")) {
                shops.add(n);
            }
            v.add("shopNums", shops);
        }
        State.stamp(v, "createTime", System.currentTimeMillis());
        st.add("vouchers", v);
        return obj("message", "创建成功", "activityNum", str(v, "activityNum"));
    }

    private static String first(StandInServer.Req r, String... keys) {
        for (String k : keys) {
            if (r.p(k) != null) {
                return r.p(k);
            }
        }
        return null;
    }

    // ---- members ----

    /** The members of the shops a number stands for who joined between two days ("yyyy-MM-dd", both included). */
    private List<JsonObject> members(String num, String from, String to) {
        List<String> shops = new ArrayList<>();
        for (JsonObject s : st.shopsOf(num)) {
            shops.add(str(s, "shopNum"));
        }
        return st.where("members", m -> shops.contains(str(m, "shopNum"))
                && str(m, "createTime").compareTo(from) >= 0 && str(m, "createTime").compareTo(to + " 99") <= 0);
    }

    /** Of these members, those not seen in the thirty days that end on a day (their last visit is before them). */
    private static List<JsonObject> notVisited(List<JsonObject> members, long day) {
        String since = new SimpleDateFormat("yyyy-MM-dd").format(new Date(day - 29 * 86400000L));
        members.removeIf(m -> str(m, "lastVisitTime").compareTo(since) >= 0);
        return members;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private Object memberCount(StandInServer.Req r) {
        return obj("count", String.valueOf(members(first(r, "deliverId", "shopNum", "customerNum"), "", "9").size()));
    }

    /** The period's new members (startTime–endTime), all by its end, and those of them not seen in its last 30 days. */
    private Object memberHome(StandInServer.Req r) {
        String num = first(r, "customerNum", "shopNum", "deliverId");
        String from = r.p("startTime") == null ? today() : r.p("startTime"), to = r.p("endTime") == null ? today() : r.p("endTime");
        return obj("todayCount", members(num, from, to).size(), "totalCount", members(num, "", to).size(),
                "thirtyCount", notVisited(members(num, "", to), r.time("endTime", System.currentTimeMillis())).size());
    }

    /** Members by memberType ALL / TODAY (joined today) / THIRTY (not seen in the last 30 days), paged. */
    private Object memberDetail(StandInServer.Req r) {
        String type = first(r, "memberType", "type");
        String num = first(r, "customerNum", "shopNum", "shopNumber", "scope");
        List<JsonObject> list = "TODAY".equals(type) ? members(num, today(), today())
                : "THIRTY".equals(type) ? notVisited(members(num, "", "9"), System.currentTimeMillis()) : members(num, "", "9");
        return obj("memberList", page(list, r.i("pageNum", r.i("page", 1)), 20), "totalCount", list.size());
    }

    // ---- stored-value cards ----

    /** The merchant's open flag: voucherOpen (vouchers and members, the home check) or cardOpen (stored-value cards). */
    private boolean open(String customerNum, String flag) {
        st.shopsOf(customerNum);
        return st.db.get(flag).getAsBoolean();
    }

    private Object cardKinds(StandInServer.Req r) {
        String shelf = "UP".equals(r.p("shelfType")) ? "UP" : "DOWN";
        return obj("cardKindList", arr(st.where("cardKinds", k -> shelf.equals(str(k, "shelfStatus")))));
    }

    private Object shelve(StandInServer.Req r) {
        JsonObject k = st.find("cardKinds", "cardKindId", r.need("cardKindId"));
        if (k == null) {
            throw new StandInServer.Fail("卡种不存在");
        }
        String shelf = r.need("shelfStatus");
        if (shelf.equals(str(k, "shelfStatus"))) {
            throw new StandInServer.Fail("UP".equals(shelf) ? "该卡已上架" : "该卡已下架");
        }
        k.addProperty("shelfStatus", shelf);
        if (r.p("status") != null) {
            k.addProperty("status", r.p("status"));
        }
        return "UP".equals(shelf) ? "上架成功" : "下架成功";
    }

    private Object cardNames(StandInServer.Req r) {
        JsonArray kinds = new JsonArray(), shops = new JsonArray();
        for (JsonObject k : st.list("cardKinds")) {
            kinds.add(obj("cardKindId", str(k, "cardKindId"), "name", str(k, "name")));
        }
        for (JsonObject s : st.shopsOf(r.p("deliverId"))) {
            shops.add(obj("shopNum", str(s, "shopNum"), "shopName", str(s, "shopName")));
        }
        return obj("cardKindList", kinds, "shopInfoList", shops);
    }

    /** The cards sold (of a kind, in a shop, between two dates), per kind. */
    private Object sellDetail(StandInServer.Req r) {
        String kind = r.p("cardKindId"), shop = r.p("shopId");
        String from = r.p("startDate") == null ? "" : r.p("startDate"), to = r.p("endDate") == null ? "9" : r.p("endDate") + " 99";
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        int count = 0;
        double amount = 0;
        for (JsonObject c : st.list("cards")) {
            String t = str(c, "createTime");
            if ((kind == null || kind.equals(str(c, "cardKindId"))) && (shop == null || shop.equals(str(c, "shopNum")) || st.shop(shop) == null)
                    && t.compareTo(from) >= 0 && t.compareTo(to) <= 0) {
                JsonObject k = st.find("cardKinds", "cardKindId", str(c, "cardKindId"));
                JsonObject row = rows.computeIfAbsent(str(c, "cardKindId"), id -> obj("cardKindId", id, "name", str(k, "name"), "count", 0, "amount", 0));
                row.addProperty("count", row.get("count").getAsInt() + 1);
                row.addProperty("amount", row.get("amount").getAsDouble() + num(k, "price"));
                count++;
                amount += num(k, "price");
            }
        }
        return obj("sellCount", count, "sellAmount", money(amount), "list", arr(new ArrayList<>(rows.values())));
    }

    private Object deals(StandInServer.Req r) {
        String range = r.p("dateRange");
        String[] fromTo = range == null ? new String[]{"", "9"} : range.split("~");
        String to = (fromTo.length > 1 ? fromTo[1] : fromTo[0]) + " 99";
        List<JsonObject> list = st.where("cardDeals", d -> str(d, "createTime").compareTo(fromTo[0]) >= 0
                && str(d, "createTime").compareTo(to) <= 0);
        return obj("list", page(list, r.i("currentPage", 1), 20));
    }

    private Object depositSummary(StandInServer.Req r) {
        List<String> shops = new ArrayList<>();
        for (JsonObject s : st.shopsOf(r.p("shopNum"))) {
            shops.add(str(s, "shopNum"));
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        int available = 0, yesterdayCount = 0;
        double balance = 0, purchase = 0;
        for (JsonObject card : st.where("cards", x -> shops.contains(str(x, "shopNum")))) {
            available += num(card, "balance") > 0 ? 1 : 0;
            yesterdayCount += str(card, "createTime").startsWith(yesterday) ? 1 : 0;
            balance += num(card, "balance");
            purchase += num(st.find("cardKinds", "cardKindId", str(card, "cardKindId")), "price");
        }
        return obj("cardAvailabeCount", String.valueOf(available), "cardBalance", money(balance),
                "cardYestdayCount", String.valueOf(yesterdayCount), "sumPurchaseAmount", money(purchase));
    }

    private Object bumpList(StandInServer.Req r) {
        String shelf = "DOWN".equals(r.p("activityId")) ? "DOWN" : "UP";
        List<JsonObject> kinds = new ArrayList<>();
        for (JsonObject k : st.where("cardKinds", k -> shelf.equals(str(k, "shelfStatus")))) {
            kinds.add(obj("cardKindId", str(k, "cardKindId"), "name", str(k, "name"), "amount", money(num(k, "faceValue")),
                    "salesAmount", money(num(k, "price")), "discount", String.format("%.2f", num(k, "price") / num(k, "faceValue"))));
        }
        return obj("bumpCardKindList", page(kinds, r.i("type", r.i("pageNum", 1)), 10));
    }

    // ---- settlements ----

    /** The settlements of a product, the time in epoch ms (the detail's period lies between two of them). */
    private Object settleList(StandInServer.Req r) {
        // "" is the QR product, so the raw value is read
        String type = r.params.get("productType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.where("settles", s -> type == null || type.equals(str(s, "productType")))) {
            JsonObject out = s.deepCopy();
            out.add("createTime", s.get("createTimeMs"));
            list.add(out);
        }
        return obj("settleList", page(list, r.i("pageNum", 1), 20));
    }

    /** Yesterday's settlements of the stored-value cards (product CARD), the tab this list fills. */
    private Object yesterday(StandInServer.Req r) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return obj("settleList", page(st.where("settles", s -> "CARD".equals(str(s, "productType"))
                && str(s, "createTime").startsWith(day)), r.i("pageNum", 1), 20));
    }

    private static JsonObject amount(double v) {
        return obj("value", Math.round(v * 100) / 100.0, "zero", v == 0, "negative", v < 0, "positive", v > 0);
    }

    /** Orders of the shops a number stands for, between two dates: totals, fee, per day and per wallet. */
    private Object group(StandInServer.Req r) {
        String num = first(r, "groupNo", "shopNum", "customerNum", "status");
        long from = r.time("startDate", 0), to = r.time("endDate", Long.MAX_VALUE);
        if (r.p("endDate") != null && r.p("endDate").length() <= 10) {
            to += 86399999L;
        }
        List<String> shops = new ArrayList<>();
        for (JsonObject s : st.shopsOf(num)) {
            shops.add(str(s, "shopNum"));
        }
        double rate = num(st.obj("account"), "feeRate"), paid = 0, refunded = 0;
        int ok = 0, refunds = 0;
        Map<String, double[]> byDay = new LinkedHashMap<>();
        Map<String, double[]> byWallet = new LinkedHashMap<>();
        for (JsonObject o : st.list("orders")) {
            long t = o.get("gmtCreateMs").getAsLong();
            String status = str(o, "status");
            if (!shops.contains(str(o, "shopNum")) || t < from || t > to || !("SUCCESS".equals(status) || "REFUND".equals(status))) {
                continue;
            }
            double a = num(o, "amount");
            boolean refund = "REFUND".equals(status);
            paid += a;
            ok++;
            refunded += refund ? num(o, "refundAmount") : 0;
            refunds += refund ? 1 : 0;
            double[] d = byDay.computeIfAbsent(str(o, "gmtCreate").substring(0, 10), k -> new double[4]);
            double[] w = byWallet.computeIfAbsent("ALIPAY".equals(str(o, "payWay")) ? "ZFB" : "DLBWX", k -> new double[4]);
            for (double[] x : new double[][]{d, w}) {
                x[0]++;
                x[1] += a;
                x[2] += refund ? 1 : 0;
                x[3] += refund ? num(o, "refundAmount") : 0;
            }
        }
        double net = paid - refunded, fee = Math.round(net * rate * 100) / 100.0;
        JsonArray dates = new JsonArray();
        byDay.forEach((day, x) -> dates.add(obj("date", day, "count", (int) x[0], "amount", money(x[1]), "refundAmount", money(x[3]))));
        JsonObject detail = new JsonObject();
        byWallet.forEach((w, x) -> detail.add(w, obj("successCount", (int) x[0], "refundCount", (int) x[2],
                "payTunnelDesc", "ZFB".equals(w) ? "支付宝" : "微信", "successAmount", amount(x[1]), "refundAmount", amount(x[3]))));
        return obj("amount", amount(net), "endAmount", amount(net - fee), "fixedFeeAmount", amount(fee), "dateList", dates,
                "hasResult", ok > 0, "displayDetail", ok > 0, "orderAmount", amount(paid), "successOrderAmount", amount(paid),
                "refundOrderAmount", amount(refunded), "salesFee", amount(fee), "realPay", amount(net - fee),
                "shopDiscountAmount", amount(0), "dlbDiscountAmount", amount(0), "orderCount", ok, "successOrderCount", ok,
                "refundOrderCount", refunds, "shopDiscountCount", 0, "dlbDiscountCount", 0, "detailMap", detail);
    }

    private String video(String planNo) {
        return str(st.obj("videos"), planNo.toLowerCase());
    }
}
