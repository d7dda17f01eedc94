// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonObject;

import java.util.List;

import static standin.StandInServer.arr;
import static standin.StandInServer.obj;
import static standin.StandInServer.page;
import static standin.State.num;
import static standin.State.str;

/**
 * Messages, campaigns and ads. The message presenters are missing and name
 * no path; this server's: /v1/message/list (pageNum) → messageInfoList, newest first, read once listed;
 * /v1/message/summary → the newest {title, summary};
 * /advertise/activity/index → activityList (the ads shown at start); /advertise/activity/click
 * (advertiseActivityNum, isIndex) → the activity, its click counted. Campaign list: /advertise/activity/activityList.
 */
class MessageHandlers {
    private final State st;

    private MessageHandlers(State st) {
        this.st = st;
    }

    static void register(StandInServer s) {
        MessageHandlers h = new MessageHandlers(s.state);
        s.on("/v1/message/listTop", r -> obj("messageInfoList", arr(h.st.where("messages", m -> m.get("top").getAsBoolean()))));
        s.on("/v1/message/list", h::list);
        s.on("/v1/message/summary", r -> h.newest().isEmpty() ? obj() : h.newest().get(0));
        s.on("/advertise/activity/index", r -> obj("activityList", arr(h.st.where("activities", a -> a.get("index").getAsBoolean()))));
        s.on("/advertise/activity/click", h::click);
        // not the app's: publishes a message by hand (title, summary, url, top), pushed as the tests' addMessage
        s.on("/standin/message/publish", r -> add(h.st, r.need("title"), r.need("summary"), r.need("url"), "true".equals(r.p("top"))));
    }

    private List<JsonObject> newest() {
        List<JsonObject> list = st.list("messages");
        list.sort((a, b) -> Long.compare(b.get("createTimeMs").getAsLong(), a.get("createTimeMs").getAsLong()));
        return list;
    }

    private Object list(StandInServer.Req r) {
        List<JsonObject> list = newest();
        Object out = obj("messageInfoList", page(list, r.i("pageNum", 1), r.i("pageSize", 20)));
        int from = (r.i("pageNum", 1) - 1) * r.i("pageSize", 20);
        for (int i = Math.max(0, from); i < list.size() && i < from + r.i("pageSize", 20); i++) {
            list.get(i).addProperty("read", true);
        }
        return out;
    }

    private Object click(StandInServer.Req r) {
        JsonObject a = st.find("activities", "advertiseActivityNum", r.need("advertiseActivityNum"));
        if (a == null) {
            throw new StandInServer.Fail("活动不存在");
        }
        a.addProperty("clickCount", (int) num(a, "clickCount") + 1);
        return a;
    }

    /** A new system message (shown as unread; top messages also on the home tab). */
    static JsonObject add(State st, String title, String summary, String url, boolean top) {
        JsonObject m = obj("num", st.next("MS"), "title", title, "summary", summary, "url", url, "top", top);
        State.stamp(m, "createTime", System.currentTimeMillis());
        return st.add("messages", m);
    }
}
