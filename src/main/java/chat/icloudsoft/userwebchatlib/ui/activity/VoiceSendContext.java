/*
 * Passes the server's acknowledgement of a voice message to the UI thread as a
 * VoiceSendStatusRunnable, and reports a failure as a toast through the activity held by the
 * wrapped upload callback.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;

/**
 * The server's acknowledgement of a sent voice message.
 */
class VoiceSendContext implements RequestCallBack {
    final VoiceUploadCallback callback;

    VoiceSendContext(VoiceUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        ThreadHelper.postUIThread(new VoiceSendStatusRunnable(this));
    }

    @Override
    public void onFailed(int type, String error) {
        callback.activity.showToast("语音发送失败");
    }
}
