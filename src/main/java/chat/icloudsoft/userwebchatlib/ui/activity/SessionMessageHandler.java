/*
 * Parses each frame from the message or history channel into a MessBean. If the frame has imcc,
 * request and message, it posts two UI-thread tasks in order: AddMessageRunnable with the bean,
 * then a task that stores the bean and raises the kept sequence number. A frame that fails to
 * parse is logged and dropped.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import com.google.gson.Gson;

/**
 * A message the server sends (new, cache-type 0, or from the history, cache-type 2): shown when new, then kept with
 * its sequence number, which the next history request starts from.
 */
class SessionMessageHandler implements RequestCallBack<String> {
    final SessionDetailsActivity activity;

    SessionMessageHandler(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml) {
        final MessBean message;
        try {
            // XmlTool turns the XML frame into JSON first; any exception there or in Gson drops
            // the frame.
            message = new Gson().fromJson(XmlTool.xml2JSON(xml), MessBean.class);
        } catch (Exception e) {
            LogUtil.showLogI("SessionDetailsActivity", "bad message: " + xml);
            return;
        }
        if (message.getImcc() == null || message.getImcc().getRequest() == null || message.getImcc().getRequest().getMessage() == null) {
            return;
        }
        ThreadHelper.postUIThread(new AddMessageRunnable(this, message));
        ThreadHelper.postUIThread(new Runnable() {
            @Override
            public void run() {
                // The store itself skips a frame whose time and sequence it already has.
                MessageDbHelper.saveMessage(message);
                String sequence = message.getImcc().getRequest().getSequence();
                String kept = SPUtil.getString(activity, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
                // Compared as numbers, not strings: with "9" kept and "10" received, 10 > 9 stores
                // "10", where a string comparison would keep "9". A missing sequence leaves the
                // kept value as it is.
                if (sequence != null && Long.parseLong(sequence) > Long.parseLong(kept)) {
                    SPUtil.putString(activity, Constant.Sp_Name_Ucc, Constant.Sequence_Key, sequence);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String error) {
    }
}
