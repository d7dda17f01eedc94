// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.arr;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.State.num;
import static standin.State.str;

/**
 * Home tab: banners, today's figures, apps, agreement, account, orders and payment,
 * self-orders (ivcvc).
 * Paths no caller names (missing classes), chosen here: /order/list, /order/refund, /pos/notify/{orderNum},
 * /v1/customer/shop/list (customerNum → shopList), /v1/settle/detail (settleNum,
 * pageNum, pageSize → settleDetailList: the orders of the day the settlement covers).
 */
class HomeHandlers {
    /** A payer's payment code: 16–24 digits; the first two tell the wallet. */
    private static final String AUTH_CODE = "\\d{16,24}";
    /** The most one payment may take. */
    private static final double SINGLE_LIMIT = 50000;
    private static final double PASSWORD_LIMIT = 1000;
    private final State st;

    private HomeHandlers(State st) {
        this.st = st;
    }

    static void register(StandInServer s) {
        HomeHandlers h = new HomeHandlers(s.state);
        s.on("/advertise/activity/activityList", h::activityList);
        s.on("/v1/order/shop/statistic", r -> h.statistic(r, r.need("shopNum")));
        s.on("/v1/order/statistic", r -> h.statistic(r, null));
        s.on("/open/app/list", h::openApps);
        s.on("/open/selfapp/list", h::selfApps);
        s.on("/open/v1/app/customer/status", h::appStatus);
        s.onPrefix("/app/customer/app/available/", h::appAvailable);
        s.onPrefix("/app/customer/selfapp/available/", h::selfAppAvailable);
        s.on("/virtualmahcine/customer/relate", h::relate);
        s.on("/virtualmahcine/shop/relate", h::relate);
        s.onPrefix("/customer/agreement/info/", h::agreementInfo);
        s.on("/customer/agreement/create", h::createAgreement);
        s.on("/account/balance/detail", h::balanceDetail);
        s.on("/account/withdraw", h::withdraw);
        s.on("/account/detail", h::accountDetail);
        s.on("/v1/customer/shop/list", h::customerShops);
        s.on("/v1/settle/detail", h::settleDetail);
        s.on("/order/app/detail", h::orderDetail);
        s.on("/order/list", h::orderList);
        s.on("/order/refund", h::refund);
        s.on("/order/check", h::checkOrder);
        s.on("/ivcvc/order/list", h::selfOrders);
        s.on("/ivcvc/order/finish", h::finishSelfOrders);
        s.onPrefix("/passive/create/wangpos/", h::createPosOrder);
        s.onPrefix("/passive/create/", h::createOrder);
        s.onPrefix("/pos/notify/", h::posNotify);
        s.on("/shop/list", h::shopPage);
        s.on("/virtualmahcine/shop/list", h::machineList);
        s.on("/virtualmahcine/customer/list", h::machineList);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private Object activityList(StandInServer.Req r) {
        String type = r.p("type");
        List<JsonObject> list = st.where("activities", a -> type == null || type.equals(str(a, "type")));
        return obj("activityResultList", page(list, r.i("pageNum", 1), r.i("pageSize", 20)));
    }

    /** Today's figures: the paid orders (SUCCESS) of the shop, or of every shop, between beginTime and endTime. */
    private Object statistic(StandInServer.Req r, String shopNum) {
        long begin = r.time("beginTime", 0), end = r.time("endTime", Long.MAX_VALUE);
        List<JsonObject> shops = shopNum == null ? st.list("shops") : st.shopsOf(shopNum);
        int count = 0;
        double amount = 0;
        for (JsonObject o : ordersOf(shops)) {
            long t = o.get("gmtCreateMs").getAsLong();
            if ("SUCCESS".equals(str(o, "status")) && t >= begin && t <= end) {
                count++;
                amount += num(o, "amount");
            }
        }
        return obj("totalCount", count, "totalAmount", money(amount));
    }

    /** The orders of these shops, newest first. */
    private List<JsonObject> ordersOf(List<JsonObject> shops) {
        List<String> nums = new ArrayList<>();
        for (JsonObject s : shops) {
            nums.add(str(s, "shopNum"));
        }
        List<JsonObject> out = st.where("orders", o -> nums.contains(str(o, "shopNum")));
        out.sort((a, b) -> Long.compare(b.get("gmtCreateMs").getAsLong(), a.get("gmtCreateMs").getAsLong()));
        return out;
    }

    private Object openApps(StandInServer.Req r) {
        return obj("appList", page(st.list("openApps"), r.i("pageNum", 1), r.i("pageSize", 20)));
    }

    private Object selfApps(StandInServer.Req r) {
        return obj("appList", page(st.list("selfApps"), r.i("pageNum", 1), r.i("pageSize", 20)));
    }

    private JsonObject app(String coll, String key, String appNum) {
        JsonObject a = st.find(coll, key, appNum);
        if (a == null) {
            throw new StandInServer.Fail("应用不存在");
        }
        return a;
    }

    private JsonObject knownUser(String loginId) {
        JsonObject u = st.user(loginId);
        if (u == null) {
            throw new StandInServer.Fail("账号不存在");
        }
        return u;
    }

    private Object appStatus(StandInServer.Req r) {
        knownUser(r.need("loginId"));
        JsonObject a = app("openApps", "appNum", r.need("appNum"));
        return obj("status", a.get("open").getAsBoolean() ? "OPEN" : "UNOPEN");
    }

    /** GET /app/customer/app/available/{loginId}/{appNum}. */
    private Object appAvailable(StandInServer.Req r) {
        knownUser(r.seg(0));
        JsonObject a = app("openApps", "appNum", r.seg(1));
        return obj("isCanUse", String.valueOf(a.get("canUse").getAsBoolean()));
    }

    /** GET /app/customer/selfapp/available/{loginId}/{appNum}. */
    private Object selfAppAvailable(StandInServer.Req r) {
        knownUser(r.seg(0));
        JsonObject a = app("selfApps", "num", r.seg(1));
        return obj("grantToAdmin", a.get("grantToAdmin"), "grantToUser", a.get("grantToUser"));
    }

    /** Marks the app machine as related to its shop / the customer (asked again, it stays so). */
    private Object relate(StandInServer.Req r) {
        JsonObject m = st.find("appMachines", "num", r.need("virtualMachineNum"));
        if (m == null) {
            throw new StandInServer.Fail("机具不存在");
        }
        m.addProperty("related", true);
        return "关联成功";
    }

    // ---- agreement (customer.example) ----

    private JsonObject customerOf(String num) {
        JsonObject c = st.customer();
        if (num == null || !(num.equals(str(c, "customerNum")) || num.equals(str(c, "num")))) {
            throw new StandInServer.Fail("customerNotExist", "商户不存在");
        }
        return c;
    }

    /** GET /customer/agreement/info/{customerNum}. */
    private Object agreementInfo(StandInServer.Req r) {
        customerOf(r.seg(0));
        return st.obj("agreement");
    }

    private Object createAgreement(StandInServer.Req r) {
        customerOf(r.need("customerNum"));
        String group = r.need("bankChannelGroupNum");
        JsonObject agreement = st.obj("agreement");
        boolean known = false;
        for (int i = 0; i < agreement.getAsJsonArray("list").size(); i++) {
            known |= group.equals(str(agreement.getAsJsonArray("list").get(i).getAsJsonObject(), "bankChannelGroupNum"));
        }
        if (!known) {
            throw new StandInServer.Fail("协议不存在");
        }
        agreement.addProperty("status", "OPEN");
        return "签约成功";
    }

    // ---- account ----

    private Object balanceDetail(StandInServer.Req r) {
        JsonObject a = st.obj("account");
        return obj("balance", money(num(a, "balance")), "settleInfoList", arr(st.list("settles")));
    }

    private Object withdraw(StandInServer.Req r) {
        double amount;
        try {
            amount = Double.parseDouble(r.need("num"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail("金额错误");
        }
        JsonObject a = st.obj("account");
        if (amount <= 0 || amount > num(a, "balance")) {
            throw new StandInServer.Fail("提现金额超出可用余额");
        }
        a.addProperty("balance", num(a, "balance") - amount);
        a.addProperty("settleAmount", Math.max(0, num(a, "settleAmount") - amount));
        JsonObject w = st.add("withdrawals", obj("withdrawNum", st.next("W"), "amount", money(amount), "status", "PROCESSING"));
        State.stamp(w, "createTime", System.currentTimeMillis());
        return obj("withdrawNum", str(w, "withdrawNum"), "amount", money(amount), "balance", money(num(a, "balance")));
    }

    private Object accountDetail(StandInServer.Req r) {
        JsonObject a = st.obj("account");
        List<JsonObject> settles = st.list("settles");
        JsonObject latest = settles.isEmpty() ? null : settles.get(0);
        return obj("banlance", money(num(a, "balance")), "balanceAmount", money(num(a, "balance")),
                "settleAmount", money(num(a, "settleAmount")), "unsettleAmount", money(num(a, "unsettleAmount")),
                "latestSettle", latest == null ? "0.00" : money(num(latest, "amount")),
                "latestSettleStatus", latest == null ? "" : str(latest, "settleStatusMsg"));
    }

    private Object customerShops(StandInServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.shopsOf(r.p("customerNum"))) {
            list.add(obj("shopNum", str(s, "shopNum"), "shopName", str(s, "shopName"), "status", "OPEN",
                    "customerNum", str(st.customer(), "customerNum"), "province", str(st.customer(), "province"),
                    "city", str(st.customer(), "city")));
        }
        return obj("shopList", page(list, r.i("pageNum", 1), r.i("pageSize", 20)));
    }

    /** The orders a settlement covers: those of the day before it was made. */
    private Object settleDetail(StandInServer.Req r) {
        JsonObject settle = st.find("settles", "settleNum", r.need("settleNum"));
        if (settle == null) {
            throw new StandInServer.Fail("结算单不存在");
        }
        long day = settle.get("createTimeMs").getAsLong() - 86400000L;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(day));
        double rate = num(st.obj("account"), "feeRate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.where("orders", o -> str(o, "gmtCreate").startsWith(date))) {
            boolean refund = "REFUND".equals(str(o, "status"));
            double amount = refund ? -num(o, "refundAmount") : num(o, "amount");
            list.add(obj("changeTypeMsg", refund ? "退款" : "交易", "createTime", o.get("gmtCreateMs"),
                    "amount", money(amount), "feeAmount", money(amount * rate), "orderNum", str(o, "num")));
        }
        return obj("settleDetailList", page(list, r.i("pageNum", 1), r.i("pageSize", 20)));
    }

    // ---- orders and payment ----

    private JsonObject order(String key, String value) {
        JsonObject o = st.find("orders", key, value);
        if (o == null) {
            throw new StandInServer.Fail("订单不存在");
        }
        return o;
    }

    private Object orderDetail(StandInServer.Req r) {
        JsonObject o = order("num", r.need("orderNum"));
        JsonObject out = o.deepCopy();
        out.addProperty("shopName", str(st.shop(str(o, "shopNum")), "shopName"));
        if (!out.has("refundList")) {
            out.add("refundList", new JsonArray());
        }
        return out;
    }

    /**
     * Orders of a shop (or any number standing for shops; none = all), newest first, paged; optional
     * beginTime/endTime (epoch ms) and status. Carries the count and paid amount of the whole selection.
     */
    private Object orderList(StandInServer.Req r) {
        List<JsonObject> shops = r.p("shopNum") == null ? st.list("shops") : st.shopsOf(r.p("shopNum"));
        long begin = r.time("beginTime", 0), end = r.time("endTime", Long.MAX_VALUE);
        String status = r.p("status");
        List<JsonObject> list = new ArrayList<>();
        double amount = 0;
        for (JsonObject o : ordersOf(shops)) {
            long t = o.get("gmtCreateMs").getAsLong();
            if (t >= begin && t <= end && (status == null || status.equals(str(o, "status")))) {
                list.add(o);
                amount += "SUCCESS".equals(str(o, "status")) ? num(o, "amount") : 0;
            }
        }
        int pageNum = r.i("pageNum", 1), pageSize = r.i("pageSize", 20);
        return obj("orderlist", page(list, pageNum, pageSize), "totalCount", list.size(), "totalAmount", money(amount),
                "hasMore", pageNum * pageSize < list.size());
    }

    /** Refunds a paid order in full (or refundAmount); the operator's password is checked when sent. */
    private Object refund(StandInServer.Req r) {
        JsonObject o = order("num", r.p("orderNum") != null ? r.p("orderNum") : r.need("num"));
        JsonObject u = knownUser(r.need("loginId"));
        if (r.p("password") != null && !r.p("password").equals(str(u, "password"))) {
            throw new StandInServer.Fail("密码错误");
        }
        if (!"SUCCESS".equals(str(o, "status"))) {
            throw new StandInServer.Fail("该订单不可退款");
        }
        double amount = r.p("refundAmount") == null ? num(o, "amount") : Double.parseDouble(r.p("refundAmount"));
        if (amount <= 0 || amount > num(o, "amount") - num(o, "refundAmount")) {
            throw new StandInServer.Fail("退款金额超出可退金额");
        }
        o.addProperty("refundAmount", num(o, "refundAmount") + amount);
        o.addProperty("realRefundAmount", num(o, "refundAmount"));
        o.addProperty("status", "REFUND");
        State.stamp(o, "refundTime", System.currentTimeMillis());
        if (!o.has("refundList")) {
            o.add("refundList", new JsonArray());
        }
        o.getAsJsonArray("refundList").add(obj("amount", amount, "refundReason", r.p("reason"),
                "gmtCreate", str(o, "refundTime"), "operator", str(u, "name")));
        return obj("refund", "success", "orderNum", str(o, "num"), "status", "REFUND");
    }

    /**
     * The self-orders of a store (storesID) of a kind (orderType 1 unpaid, 2 completed, 3 refunding, 4 waiting to be
     * taken), or the one of an orderCode; optional days startTime–endTime and minPrice–maxPrice; by orderBy time|price,
     * sort asc|desc; 10 a page. countData: the store's orders waiting to be taken.
     */
    private Object selfOrders(StandInServer.Req r) {
        String store = r.p("storesID"), code = r.p("orderCode"), type = r.p("orderType");
        long from = r.time("startTime", 0), to = r.p("endTime") == null ? Long.MAX_VALUE : r.time("endTime", 0) + 86399999L;
        int min = r.i("minPrice", 0), max = r.i("maxPrice", Integer.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        int waiting = 0;
        for (JsonObject o : st.where("selfOrders", o -> store == null || store.equals(str(o, "storesID")))) {
            waiting += "4".equals(str(o, "orderType")) ? 1 : 0;
            long t = o.get("createTimeMs").getAsLong();
            if ((code != null ? code.equals(str(o, "orderCode")) : type == null || type.equals(str(o, "orderType")))
                    && t >= from && t <= to && num(o, "realPrice") >= min && num(o, "realPrice") <= max) {
                JsonObject out = o.deepCopy();
                out.addProperty("addTime", str(o, "createTime"));
                list.add(out);
            }
        }
        String key = "price".equals(r.p("orderBy")) ? "realPrice" : "createTimeMs";
        list.sort((x, y) -> Double.compare(num(x, key), num(y, key)) * ("desc".equals(r.p("sort")) ? -1 : 1));
        return obj("list", page(list, r.i("page", 1), 10), "countData", waiting);
    }

    /** Marks orders waiting to be taken as taken (completed): by orderCode, or by makeOrderIds (comma-separated) / take number. */
    private Object finishSelfOrders(StandInServer.Req r) {
        String code = r.p("orderCode");
        List<String> keys = Arrays.asList((code != null ? code : r.need("makeOrderIds")).split(","));
        List<JsonObject> taken = st.where("selfOrders", o -> "4".equals(str(o, "orderType")) && (code != null
                ? keys.contains(str(o, "orderCode")) : keys.contains(str(o, "makeOrdersID")) || keys.contains(str(o, "takeNumber"))));
        if (taken.isEmpty()) {
            throw new StandInServer.Fail("没有待取餐的订单");
        }
        for (JsonObject o : taken) {
            o.addProperty("orderType", 2);
        }
        return "操作成功";
    }

    /** The state of a payment by its request number: {status, message} as text (the app parses it). */
    private Object checkOrder(StandInServer.Req r) {
        JsonObject o = order("requestNum", r.need("requestNum"));
        if ("PAYING".equals(str(o, "status")) && num(o, "amount") <= PASSWORD_LIMIT) {
            // the payer's wallet answers at the first query; above the limit it waits for the payer's password
            o.addProperty("status", "SUCCESS");
            State.stamp(o, "completeTime", System.currentTimeMillis());
        }
        String status = str(o, "status");
        return obj("status", status, "orderNum", str(o, "num"), "amount", money(num(o, "amount")),
                "message", "SUCCESS".equals(status) ? "收款成功" : str(o, "message") != null ? str(o, "message") : "支付中");
    }

    private double amount(String text) {
        try {
            double v = Double.parseDouble(text);
            if (v > 0) {
                return v;
            }
        } catch (RuntimeException ignored) {
            // falls to the error
        }
        throw new StandInServer.Fail("金额错误");
    }

    private void newRequest(String requestNum) {
        if (requestNum == null) {
            throw new StandInServer.Fail("paramsError", "缺少订单号");
        }
        if (st.find("orders", "requestNum", requestNum) != null) {
            throw new StandInServer.Fail("订单号重复");
        }
    }

    /**
     * POST /passive/create/{requestNum}/{machineNum}/{amount}/{authCode}/N: a payment by the payer's code.
     * A code that is no payment code fails; over the single limit the order fails at its check.
     */
    private Object createOrder(StandInServer.Req r) {
        String requestNum = r.seg(0), machineNum = r.seg(1), authCode = r.seg(3);
        newRequest(requestNum);
        double amount = amount(r.seg(2));
        if (authCode == null || !authCode.matches(AUTH_CODE)) {
            throw new StandInServer.Fail("付款码无效，请重新扫码");
        }
        JsonObject shop = payShop(machineNum);
        int wallet = Integer.parseInt(authCode.substring(0, 2));
        String payWay = wallet >= 10 && wallet <= 15 ? "WEIXIN" : wallet >= 25 && wallet <= 30 ? "ALIPAY" : "UNIONPAY";
        JsonObject o = newOrder(st, str(shop, "shopNum"), machineNum, amount, requestNum, "PAYING", payWay);
        if (amount > SINGLE_LIMIT) {
            o.addProperty("status", "FAIL");
            o.addProperty("message", "超出单笔收款限额");
        }
        return str(o, "num");
    }

    /** The shop a paying machine belongs to; a number no machine has fails. */
    private JsonObject payShop(String machineNum) {
        if (machineNum == null || (st.find("appMachines", "num", machineNum) == null
                && st.find("machines", "virtualMachineNum", machineNum) == null)) {
            throw new StandInServer.Fail("收款机具不存在");
        }
        return st.shopOf(machineNum);
    }

    /** POST /passive/create/wangpos/{requestNo}/{machineNum}/{amount}/POS/N/{snCode}/: an order the POS terminal pays. */
    private Object createPosOrder(StandInServer.Req r) {
        String requestNum = r.seg(0), machineNum = r.seg(1);
        newRequest(requestNum);
        double amount = amount(r.seg(2));
        JsonObject o = newOrder(st, str(payShop(machineNum), "shopNum"), machineNum, amount, requestNum, "INIT", "POS");
        o.addProperty("snCode", r.seg(5));
        return obj("orderNum", str(o, "num"), "notifyUrl", "https://order.example/pos/notify/" + str(o, "num"));
    }

    /** The POS terminal reports the payment of an order: SUCCESS (default) or FAIL in "status". */
    private Object posNotify(StandInServer.Req r) {
        JsonObject o = order("num", r.seg(0));
        if (!"INIT".equals(str(o, "status"))) {
            throw new StandInServer.Fail("订单已处理");
        }
        o.addProperty("status", "FAIL".equals(r.p("status")) ? "FAIL" : "SUCCESS");
        State.stamp(o, "completeTime", System.currentTimeMillis());
        return obj("orderNum", str(o, "num"), "status", str(o, "status"));
    }

    /** A new order of a shop (the machine: given, else the shop's first machine). */
    static JsonObject newOrder(State st, String shopNum, String machineNum, double amount, String requestNum,
                               String status, String payWay) {
        JsonObject shop = st.shop(shopNum);
        if (shop == null) {
            throw new StandInServer.Fail("店铺不存在");
        }
        if (machineNum == null) {
            JsonObject m = st.find("machines", "shopNum", shopNum);
            machineNum = m == null ? null : str(m, "virtualMachineNum");
        }
        JsonObject appMachine = st.find("appMachines", "num", machineNum);
        JsonObject user = appMachine == null ? null : st.find("users", "loginId", str(appMachine, "loginId"));
        JsonObject o = obj("num", st.next("O"), "requestNum", requestNum != null ? requestNum : st.next("R"),
                "shopNum", shopNum, "shopName", str(shop, "shopName"), "machineNum", machineNum, "amount", amount,
                "payAmount", amount, "realPayAmount", amount, "settleAmount", amount, "status", status,
                "payWay", payWay, "orderType", "SALES", "businessType", "PAY", "discountAmount", "0.00",
                "operator", user == null ? str(shop, "shopName") : str(user, "name"));
        long now = System.currentTimeMillis();
        State.stamp(o, "gmtCreate", now);
        if ("SUCCESS".equals(status)) {
            State.stamp(o, "completeTime", now);
        }
        return st.add("orders", o);
    }

    /** The shops, searched by number or name, paged. */
    private Object shopPage(StandInServer.Req r) {
        String text = r.p("shopNum");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.where("shops", s -> text == null || str(s, "shopNum").contains(text)
                || str(s, "shopName").contains(text))) {
            list.add(obj("shopNum", str(s, "shopNum"), "name", str(s, "shopName")));
        }
        boolean paged = !"false".equals(r.p("needPage"));
        return obj("shoplist", paged ? page(list, r.i("pageNum", 1), r.i("pageSize", 20)) : arr(list));
    }

    /** The cash machines of a shop (or of the shops a number stands for). */
    private Object machineList(StandInServer.Req r) {
        String num = r.p("shopNum") != null ? r.p("shopNum") : r.p("customerNum");
        JsonArray list = new JsonArray();
        for (JsonObject s : st.shopsOf(num)) {
            for (JsonObject m : st.where("machines", m -> str(s, "shopNum").equals(str(m, "shopNum")))) {
                list.add(obj("shopNum", str(m, "shopNum"), "serialNum", str(m, "serialNum"),
                        "virtualMachineNum", str(m, "virtualMachineNum")));
            }
        }
        return obj("bindList", list);
    }
}
