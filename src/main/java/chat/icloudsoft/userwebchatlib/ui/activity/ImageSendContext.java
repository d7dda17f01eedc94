/*
 * Passes the server's acknowledgement of an image message to the UI thread as an
 * ImageSendStatusRunnable, and reports a failure as a toast through the activity held by the
 * wrapped upload callback.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;

/**
 * The server's acknowledgement of a sent image message.
 */
class ImageSendContext implements RequestCallBack {
    final ImageUploadCallback callback;

    ImageSendContext(ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        ThreadHelper.postUIThread(new ImageSendStatusRunnable(this));
    }

    @Override
    public void onFailed(int type, String error) {
        callback.activity.showToast("图片发送失败");
    }
}
