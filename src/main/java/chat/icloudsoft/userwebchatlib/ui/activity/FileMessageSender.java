package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;

/**
 * The server's acknowledgement of a sent message: a TextMessageSender that MessageSendStatusRunnable reports to.
 */
class FileMessageSender extends TextMessageSender {

    FileMessageSender(SessionDetailsActivity activity, MessBean.Request request, String content) {
        super(activity, request, content);
    }

    @Override
    public void onSuccess(Object result) {
        ThreadHelper.postUIThread(new MessageSendStatusRunnable(this, content));
    }
}
