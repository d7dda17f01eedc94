/*
 * Turns a voice upload reply into a sent chat message. On a 200 reply it wraps the returned url in
 * a voice fragment and puts the escaped form into the in-memory message. It writes the unescaped
 * form to the row found by the original content, sends the message XML over the socket and
 * registers a VoiceSendContext as the socket callback. Errors inside that path go through
 * onFailure, so failures of every kind end the same way.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;
import chat.icloudsoft.userwebchatlib.socket.SocketSender;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VoiceUploadCallback implements
        Callback<String> {
    final SessionDetailsActivity activity;
    final MessBean message;
    final String content;

    VoiceUploadCallback(SessionDetailsActivity activity, MessBean message, String content) {
        this.activity = activity;
        this.message = message;
        this.content = content;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.code() == 200) {
                String xmlUrl = "<weixin><voice>" + XmlTool.analyzeNode(response.body(), "url") + "</voice></weixin>";
                // Escapes the markup, e.g. "<voice>" becomes "&lt;voice&gt;".
                String content2 = xmlUrl.replace("<", "&lt;");
                String content3 = content2.replace(">", "&gt;");
                // Logs the raw reply body, not the escaped content.
                LogUtil.showLogI("SessionDetailsActivity", "response.body():" + response.body());
                message.getImcc().getRequest().getMessage().setContent(content3);
                // The row keeps the unescaped xmlUrl, while the socket message carries the escaped
                // content3.
                MessageDbHelper.updateContent(content, xmlUrl);
                String xml = XmlTool.sendMessage(message);
                LogUtil.showLogI("SessionDetailsActivity", "xmlResult:" + xml);
                SocketSender.getInstance().send(xml);
                // Installed after send, so the socket's answer leads to VoiceSendStatusRunnable
                // marking the message as sent.
                SocketSender.getInstance().setCallBack(new VoiceSendContext(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Forwards the caught exception as the throwable, so parse and send errors show their
            // message as a toast, just like network failures.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LogUtil.showLogI("SessionDetailsActivity", "上传失败：" + t.getMessage());
        // The toast shows only the throwable's message. A null message comes out as the text
        // "null" through string concatenation.
        activity.showToast("" + t.getMessage());
    }
}
