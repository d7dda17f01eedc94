/*
 * Responds to connectivity broadcasts while the Net_Work_Push preference is true, and does nothing
 * otherwise. When exactly one of Wi-Fi and mobile is connected it restarts the push socket. When
 * both are disconnected it shows a toast. ShopSwitchPresenter clears the preference when it
 * restarts push itself.
 */
package com.rennelio.customer.paymentpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.utils.ToastUtils;

public class NetWorkBrBroadCast extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast; it stays null when the manager or that network type is
     * unavailable.
     */
    State wifiState = null;
    State mobileState = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if( SpUtils.getBoolean(DlbApplication.getInstance(),"Net_Work_Push",false)){
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If either state is null, or both are connected, none of the branches below match and
            // the broadcast is ignored.
            wifiState = getWifiState(manager);
            mobileState = getMobileState(manager);

            //一个关闭连接,一个开始连接的情况
            if (wifiState != null && mobileState != null
                    && State.CONNECTED != wifiState
                    && State.CONNECTED == mobileState) {
                restartPush();
            }
            //一个关闭连接,一个开始连接的情况
            else if (wifiState != null && mobileState != null
                    && State.CONNECTED == wifiState
                    && State.CONNECTED != mobileState) {
                restartPush();
            }
            //两个都关闭的情况
            else if (wifiState != null && mobileState != null
                    && State.CONNECTED != wifiState
                    && State.CONNECTED != mobileState) {
                ToastUtils.showToast("当前网络不可用，请检查网络设置");
            }
        }
    }

    public void restartPush(){
        // Starts a session only when the socket is closed, so repeated broadcasts do not open a
        // second connection.
        if(DlbApplication.getPushManager().isSocketClosed()){
            DlbApplication.getPushManager().start();
        }
    }

    private State getWifiState(ConnectivityManager manager){
        // getNetworkInfo is called twice, once for the null check and once to read the state.
        return manager != null && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null ? manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState():null;
    }

    private State getMobileState(ConnectivityManager manager){
        return manager != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState():null;
    }
}
