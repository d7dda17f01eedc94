/*
 * For a TextMessageSender, marks the message with this content as sent, unless the database
 * already records it so. The status "1" goes onto the sender's request and into the database, then
 * the adapter refreshes the list.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;

class TextSendStatusRunnable implements Runnable {
    final TextMessageSender sender;
    final String content;

    TextSendStatusRunnable(TextMessageSender sender, String content) {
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
