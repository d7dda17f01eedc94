/*
 * Turns each connectivity broadcast into one of two listener calls: connecting when an active
 * network exists and is connected, unconnecting otherwise.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hears the network come and go (ConnectivityManager.CONNECTIVITY_ACTION, registered in code).
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Required, because onReceive calls it without a null check.
     */
    private final ConnectChanageListener listener;

    public ConnectionChangeReceiver(ConnectChanageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null info means no active network, and that counts as unconnected, as does a network
        // not yet connected.
        if (info != null && info.isConnected()) {
            listener.connecting();
        } else {
            listener.unconnecting();
        }
    }

    public interface ConnectChanageListener {
        void connecting();

        void unconnecting();
    }
}
