/*
 * Keeps the activity, the sent request and its content for the acknowledgement step. onSuccess
 * ignores the result object and posts a TextSendStatusRunnable carrying the content to the UI
 * thread, while onFailed shows a toast. FileMessageSender extends it and replaces onSuccess alone.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;

/**
 * The server's acknowledgement of a sent text message.
 */
class TextMessageSender implements RequestCallBack {
    final SessionDetailsActivity activity;
    final MessBean.Request request;
    final String content;

    TextMessageSender(SessionDetailsActivity activity, MessBean.Request request, String content) {
        this.activity = activity;
        this.request = request;
        this.content = content;
    }

    @Override
    public void onSuccess(Object result) {
        ThreadHelper.postUIThread(new TextSendStatusRunnable(this, content));
    }

    @Override
    public void onFailed(int type, String error) {
        activity.showToast("消息发送失败");
    }
}
