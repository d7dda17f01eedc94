/*
 * Process-wide singleton that owns the websocket heartbeat. Creating it asks WebSocketManager for
 * the shared connection; startHeartbeat schedules a HeartbeatTask on a static Timer, and stop
 * cancels that Timer. It also builds the getcache2 hello message the heartbeat sends and relays
 * local broadcasts. The Timer is static and shared, while the task slot belongs to the instance.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;

import com.google.gson.Gson;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LongConnection {

    WebSocketConnection connection;

    private static Gson gson = new Gson();
    private static Timer timer = new Timer();

    private TimerTask heartbeatTask;
    private LongConnection() {
        try {
            // WebSocketManager.connect only opens a socket when none is stored. When reached from
            // RequestMessageListener.onOpen, the manager normally already holds a connection, so
            // that connection is returned and this LongConnectionListener is not attached to it.
            connection = WebSocketManager.connect(new LongConnectionListener(this));
        } catch (WebSocketException e) {
            // On failure the connection stays null, but the instance is still built and the
            // heartbeat can still start.
            e.printStackTrace();
        }
        // Starting non-null means the check in startHeartbeat always passes and swaps in a
        // HeartbeatTask.
        heartbeatTask = new ConnectionCheckTask(this);
    }

    private static volatile LongConnection instance;
    /**
     * Double-checked locking on the volatile instance field builds at most one LongConnection.
     */
    public static LongConnection getInstance() {
        if (instance == null) {
            synchronized (LongConnection.class) {
                if (instance == null) {
                    instance = new LongConnection();
                }
            }
        }
        return instance;
    }

    public void startHeartbeat() {
        if (heartbeatTask != null) {
            // A TimerTask cannot be scheduled twice, so each call cancels the old task and makes a
            // fresh HeartbeatTask. Calling twice therefore leaves one running task.
            heartbeatTask.cancel();
            heartbeatTask = new HeartbeatTask(this);
        }
        // A cancelled Timer accepts no new tasks, and stop() nulls the shared field, so a new
        // Timer is created here.
        if (timer == null){
            timer = new Timer();
        }
        // The first beat comes after 6 s and then one every 5 s; for example, at 6, 11 and 16 s
        // after the call.
        timer.schedule(heartbeatTask, 6 * 1000, 5 * 1000);
    }

    static String buildHelloMessage() {
        // Both numbers come from the Ucc preferences, with fixed default strings when the keys are
        // absent.
        String custNum = SPUtil.getString(ContextHelper.getContext(), Constant.Sp_Name_Ucc, Constant.Custom_Num_Key, "YOUR_CUST_IM_NUMBER");
        String hostNum = SPUtil.getString(ContextHelper.getContext(), Constant.Sp_Name_Ucc, Constant.Host_Num_Key, "YOUR_HOST_IM_NUMBER");
        // Asks for up to 100 cached entries of cache-type 0 starting at sequence 0, tagged with a
        // random UUID as msgID.
        return "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>getcache2</code></command><request><msgID>" + UUID.randomUUID().toString()+ "</msgID><IsWebSocket>1</IsWebSocket><cache-type>0</cache-type><cache-sequence>0</cache-sequence><cache-size>100</cache-size><host-im-number>"+ hostNum + "</host-im-number><cust-im-number>" + custNum + "</cust-im-number ></request></imcc>";
    }


    /**
     * Only the Timer is cancelled. The connection stays open and the instance keeps its task; the
     * next startHeartbeat builds a new Timer.
     */
    public static void stop(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }



    public static void sendBroadcast(Intent intent) {

        LocalBroadcastManager.getInstance(ContextHelper.getContext()).sendBroadcast(intent); // 发送广播
    }
}
