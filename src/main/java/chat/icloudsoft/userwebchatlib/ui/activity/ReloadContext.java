package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;

/**
 * The socket's opening: asks for the history; a close only takes the waiting dialog away.
 */
class ReloadContext implements RequestCallBack<String> {
    final SessionDetailsActivity activity;

    ReloadContext(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        ThreadHelper.postUIThread(new ReloadSessionRunnable(this));
    }

    @Override
    public void onFailed(int type, String error) {
        ThreadHelper.postUIThread(new DismissDialogRunnable(activity));
    }
}
