/*
 * Turns a successful image upload into a sent chat message. On a 200 reply it wraps the returned
 * url in an img fragment and puts the escaped form into the in-memory message. It writes the
 * fragment to the row found by the original content and sends the message XML over the socket. It
 * then registers an ImageSendContext as the socket callback. Other status codes end with no
 * feedback.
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

class ImageUploadCallback implements
        Callback<String> {
    final SessionDetailsActivity activity;
    final MessBean message;
    final String content;

    ImageUploadCallback(SessionDetailsActivity activity, MessBean message, String content) {
        this.activity = activity;
        this.message = message;
        this.content = content;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.code() == 200) {
                String xmlUrl = "<weixin><img>" + XmlTool.analyzeNode(response.body(), "url") + "</img></weixin>";
                // Escapes the markup, e.g. "<img>" becomes "&lt;img&gt;".
                String content2 = xmlUrl.replace("<", "&lt;");
                String content3 = content2.replace(">", "&gt;");
                LogUtil.showLogI("SessionDetailsActivity", "content2:" + content3);
                message.getImcc().getRequest().getMessage().setContent(content3);
                // The database row receives the unescaped fragment, xmlUrl, while the message sent
                // over the socket carries the escaped content3.
                MessageDbHelper.updateContent(content, xmlUrl);
                String xml = XmlTool.sendMessage(message);
                LogUtil.showLogI("SessionDetailsActivity", "xmlResult:" + xml);
                SocketSender.getInstance().send(xml);
                // Registered after send, so the socket's answer leads to ImageSendStatusRunnable
                // marking the message as sent.
                SocketSender.getInstance().setCallBack(new ImageSendContext(this));
            }
        } catch (Exception e) {
            // Parse, database and socket errors all show the image-send failure toast, as
            // transport failures do below.
            e.printStackTrace();
            activity.showToast("图片发送失败");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.showToast("图片发送失败");
    }
}
