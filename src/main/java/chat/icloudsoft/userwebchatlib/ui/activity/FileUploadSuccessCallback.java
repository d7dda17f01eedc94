/*
 * Socket callback that FileUploadCallback registers after sending a file message. Success,
 * whatever the result, posts a FileSendStatusRunnable to the UI thread, which reads the message
 * and content from the upload callback held here. Failure shows a toast.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;

class FileUploadSuccessCallback implements
        RequestCallBack {
    final FileUploadCallback context;

    FileUploadSuccessCallback(FileUploadCallback context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String before notifyUploadDone, which does not read it.
        notifyUploadDone((String) result);
    }

    @Override
    public void onFailed(int type, String error) {
        context.activity.showToast("文件发送失败");
    }

    public void notifyUploadDone(String messBeanContent) {
        ThreadHelper.postUIThread(new FileSendStatusRunnable(this));
    }
}
