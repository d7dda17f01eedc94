package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;

/**
 * UI-thread step after a voice message's socket send. Unless the row keyed by the upload
 * callback's content is already sent, it sets status "1" on the request and in the database, then
 * refreshes the adapter.
 */
class VoiceSendStatusRunnable implements Runnable {
    final VoiceSendContext context;

    VoiceSendStatusRunnable(VoiceSendContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (!MessageDbHelper.isMessageSent(context.callback.content)) {
            context.callback.message.getImcc().getRequest().setsendStatus("1");
            MessageDbHelper.updateSendStatus(context.callback.content, "1");
            context.callback.activity.mAdapter.notifyDataSetChanged();
        }
    }
}
