/*
 * Confirm and cancel handler for the dialog that clears the stored chat history. On confirm it
 * deletes every message through MessageDbHelper and, when that reports success, re-initialises the
 * activity and shows a success toast.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import android.app.Dialog;

import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;
import chat.icloudsoft.userwebchatlib.widget.DialogClickListener;

class DeleteConfirmListener implements DialogClickListener {
    final SessionDetailsActivity activity;

    DeleteConfirmListener(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog, String pwd) {
        if (MessageDbHelper.deleteAllMessages()) {
            activity.init();
            activity.showToast("删除成功");
            dialog.dismiss();
        } else {
            // On a failed delete the dialog just closes, with no toast. The pwd argument is not
            // read.
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }
}
