/*
 * UI-thread step for a FileMessageSender. Unless the database already records the message with
 * this content as sent, it sets status "1" on the sender's request and on that row, then refreshes
 * the adapter so the list shows the new status.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;

class MessageSendStatusRunnable implements Runnable {
    final FileMessageSender sender;
    final String content;

    MessageSendStatusRunnable(FileMessageSender sender, String content) {
        this.sender = sender;
        this.content = content;
    }

    @Override
    public void run() {
        if (!MessageDbHelper.isMessageSent(content)) {
            sender.request.setsendStatus("1");
            MessageDbHelper.updateSendStatus(content, "1");
            sender.activity.mAdapter.notifyDataSetChanged();
        }
    }
}
