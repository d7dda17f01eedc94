/*
 * Closes the activity's small dialog only when it exists and is still showing, so running it again
 * later does nothing.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

class DismissDialogRunnable implements Runnable {
    final SessionDetailsActivity activity;

    DismissDialogRunnable(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mSmallDialog != null && activity.mSmallDialog.isShowing()) {
            activity.mSmallDialog.dismiss();
        }
    }
}
