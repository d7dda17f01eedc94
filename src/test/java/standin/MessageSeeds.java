/*
 * Adds n extra messages or n extra campaigns to the server's state, each batch under the state's
 * lock, for tests that need more rows than one page.
 */
package standin;

import static standin.StandInServer.obj;

/** More messages and campaigns than a page holds, for the message tests. */
public class MessageSeeds {
    public static void messages(StandInServer s, int n) {
        synchronized (s.state) {
            long now = System.currentTimeMillis();
            for (int i = 1; i <= n; i++) {
                // Each message is stamped a second after the one before, e.g. message 3 at now +
                // 3000 ms, so message n is the newest.
                State.stamp(MessageHandlers.add(s.state, "消息" + i, "第" + i + "条", "https://h5.merchant.example/app/message/消息" + i + ".htm", false),
                        "createTime", now + i * 1000L);
            }
        }
    }

    public static void campaigns(StandInServer s, int n) {
        synchronized (s.state) {
            for (int i = 1; i <= n; i++) {
                // Even i runs and odd i has expired, so n = 5 gives two running and three expired.
                s.state.add("activities", obj("advertiseActivityNum", "C" + i, "name", "活动" + i, "type", "CAMPAIGN",
                        "linkUrl", "https://h5.merchant.example/app/activity/活动" + i + ".htm", "index", false,
                        "statusType", i % 2 == 0 ? "RUNNING" : "EXPIRED", "description", "活动说明" + i,
                        "gmtStartTime", "2026-12-01 00:00:00", "gmtEndTime", "2026-12-31 23:59:59"));
            }
        }
    }
}
