/*
 * Appends one incoming chat message to the session screen, but only when MessageDbHelper judges it
 * new by the request's datetime and sequence. It reaches the activity's list, RecyclerView and
 * adapter through the handler it was built with, so those fields must be set before it runs.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;

class AddMessageRunnable implements Runnable {
    final SessionMessageHandler handler;
    final MessBean message;

    AddMessageRunnable(SessionMessageHandler handler, MessBean message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        // A null message is skipped without touching the list.
        if (message == null) {
            return;
        }
        if (MessageDbHelper.isNewMessage(message.getImcc().getRequest().getMessage().getDatetime(), message.getImcc().getRequest().getSequence())) {
            handler.activity.mList.add(message);
            // Scrolls to the last index, size minus one, so with one message in the list it
            // scrolls to position 0.
            handler.activity.mListView.scrollToPosition((handler.activity.mList.size() - 1));
            handler.activity.mAdapter.notifyDataSetChanged();
            LogUtil.showLogI("SessionDetailsActivity", "request:" + message.getImcc().getRequest().toString());
            LogUtil.showLogI("SessionDetailsActivity", "serverType~~~~~~~~~:" + message.getImcc().getRequest().getMessage().getServerType());
        }
    }
}
