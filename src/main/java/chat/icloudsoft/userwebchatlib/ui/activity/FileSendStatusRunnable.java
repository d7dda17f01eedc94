/*
 * On the UI thread, marks an uploaded file message as sent unless the database already records it
 * so. The status "1" goes onto the in-memory request and the database row, then the adapter
 * refreshes.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;

class FileSendStatusRunnable implements Runnable {
    final FileUploadSuccessCallback context;

    FileSendStatusRunnable(FileUploadSuccessCallback context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The upload callback's content string is the key for both the sent check and the update.
        if (!MessageDbHelper.isMessageSent(context.context.content)) {
            context.context.message.getImcc().getRequest().setsendStatus("1");
            MessageDbHelper.updateSendStatus(context.context.content, "1");
            context.context.activity.mAdapter.notifyDataSetChanged();
        }
    }
}
