/*
 * Periodic heartbeat that runs on the LongConnection timer thread. While WebSocketManager reports
 * a live connection, it sends a freshly built getcache2 hello message over that connection. Once
 * the connection is gone, it sends a local broadcast so the app can react to the drop. It holds
 * its LongConnection but reads all state through static calls.
 */
package chat.icloudsoft.userwebchatlib.data.http.websocket;

import android.content.Intent;

import chat.icloudsoft.userwebchatlib.utils.AppUtil;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final LongConnection longConnection;

    HeartbeatTask(LongConnection longConnection) {
        this.longConnection = longConnection;
    }

    @Override
    public void run() {
        LogUtil.showLogI("LongConnectionImpl", "准备helloword,连接情况：" + WebSocketManager.isConnected());

        if (WebSocketManager.isConnected()) {
            //发送握手消息
            if (WebSocketManager.getConnection() != null) {
                // Each buildHelloMessage call makes a new msgID, so the text logged below carries
                // a different msgID than the one sent.
                WebSocketManager.getConnection().sendTextMessage(LongConnection.buildHelloMessage() + "");
                LogUtil.showLogI("LongConnectionImpl", "helloword发送到服务器中," + "·······" + "加密json：" + LongConnection.buildHelloMessage());
            }
        } else {
            //已经断开了
            Intent intent = new Intent();
            // Fires on every tick while disconnected, so every 5 s until the timer is stopped. It
            // is scoped to this app's package and sent through LocalBroadcastManager, so it stays
            // inside the process.
            intent.setPackage(AppUtil.getAppPageName(ContextHelper.getContext()));
            intent.setAction(Constant.BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY);
            LongConnection.sendBroadcast(intent);
        }
    }
}
