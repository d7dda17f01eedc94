/*
 * Keeps the push connection alive by listening for screen-on and battery-change broadcasts and
 * restarting the application's push manager when its socket is closed. This happens only while the
 * stored Net_Work_Push flag is true. start registers the receiver on the given context and stop
 * unregisters it, so stop must follow a start on the same instance.
 */
package com.rennelio.customer.home.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.SpUtils;

public class PushStatusMonitor {

    private Context context;

    private ActionReceiver receiver;

    public PushStatusMonitor(Context context) {
        this.context = context;
        receiver = new ActionReceiver();
    }

    /**
     * Restarts only when the socket reports closed, so repeated broadcasts leave an open
     * connection alone.
     */
    private void refreshPushState() {
        if (DlbApplication.getPushManager().isSocketClosed()) {
            DlbApplication.getPushManager().start();
        }
    }

    public void start() {
        registerActions();
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        // These strings equal Intent.ACTION_SCREEN_ON and Intent.ACTION_BATTERY_CHANGED, the
        // constants onReceive compares against.
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
        // intent at once and can trigger a reconnect straight away.
        context.registerReceiver(receiver, filter);
    }

    /**
     * 接收开屏及电量改变的广播，判断用户是否开启过网络推送，如果开启，则重新连接，确保可以接收到推送消息
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is read on each broadcast, so changing the preference takes effect without
            // re-registering; the default false means no reconnect until it is set.
            boolean netWorkPush = SpUtils.getBoolean(DlbApplication.getInstance(),"Net_Work_Push", false);
            if(netWorkPush && Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
                LogUtils2.log("开屏");
                refreshPushState();
            }else if (netWorkPush && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                LogUtils2.log("电量改变");
                refreshPushState();
            }
        }
    }
}
