/*
 * Reacts to network changes for the session screen. Losing the connection shows a toast, sets
 * isNetWorldFlag and drops the small dialog. Regaining it runs initRequest only when that flag is
 * set.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.utils.ConnectionChangeReceiver;

class ConnectionStateListener implements ConnectionChangeReceiver.ConnectChanageListener {
    final SessionDetailsActivity activity;

    ConnectionStateListener(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void connecting() {
        if (activity.isNetWorldFlag) {
            activity.initRequest();
            // Clearing the flag limits the re-request to one per outage, so repeated connecting
            // calls with no unconnecting call between them do nothing.
            activity.isNetWorldFlag = false;
        }
    }

    @Override
    public void unconnecting() {
        activity.showToast("请检查网络");
        activity.isNetWorldFlag = true;
        if (activity.mSmallDialog != null) {
            activity.mSmallDialog.dismiss();
            activity.mSmallDialog = null;
        }
    }
}
