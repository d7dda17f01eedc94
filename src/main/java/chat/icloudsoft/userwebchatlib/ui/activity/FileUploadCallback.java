/*
 * Turns the HTTP reply to a file upload into a chat message. On a 200 reply it reads the url node
 * from the XML body, prefixes the download base address and wraps it with the file name in a small
 * fragment. It escapes that fragment, stores it as the message content in memory and in the
 * database, and sends the message XML over the socket. It then registers a
 * FileUploadSuccessCallback on the shared SocketSender, so the socket's answer drives the
 * sent-status update.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;
import chat.icloudsoft.userwebchatlib.socket.SocketSender;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FileUploadCallback implements
        Callback<String> {
    final SessionDetailsActivity activity;
    final File file;
    final MessBean message;
    final String content;

    FileUploadCallback(SessionDetailsActivity activity, File file, MessBean message, String content) {
        this.activity = activity;
        this.file = file;
        this.message = message;
        this.content = content;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Every reply, successful or not, first shows its HTTP status code as a toast.
        activity.showToast("" + response.code());
        try {
            // Any other status code stops here, leaving the message content and database
            // untouched.
            if (response.code() == 200) {
                //取出Xml中的url
                String xmlStringUrl = XmlTool.analyzeNode(response.body(), "url");
                String xmlUrl = Constant.DownloadFileUrl + xmlStringUrl;
                LogUtil.showLogI("SessionDetailsActivity", "xmlUrl:" + xmlUrl);
                String xmlName = file.getName();
                String xml = "<weixin>< file>" + xmlUrl + "< /file><name>" + xmlName + "</name></weixin>";
                //<weixin>< file>文件url< /file><name>文件名</name></weixin>格式
                String content2 = xml.replace("&", "&amp;").replace("<", "&lt;");
                // With the previous line, this escapes &, < and > in that order. The & goes first
                // so the ampersands inside &lt; and &gt; are not escaped again, e.g. "<a&b>"
                // becomes "&lt;a&amp;b&gt;".
                String content3 = content2.replace(">", "&gt;");
                LogUtil.showLogI("SessionDetailsActivity", "content2:" + content3);
                message.getImcc().getRequest().getMessage().setContent(content3);
                // The content string given at construction finds the row, whose content becomes
                // the escaped fragment.
                MessageDbHelper.updateContent(content, content3);
                String xmlResult = XmlTool.sendMessage(message);
                LogUtil.showLogI("SessionDetailsActivity", "xmlResult:" + xmlResult);
                SocketSender.getInstance().send(xmlResult);
                // The socket callback is installed only after send has been called. Its success
                // path posts a FileSendStatusRunnable to the UI thread.
                SocketSender.getInstance().setCallBack(new FileUploadSuccessCallback(this));
            }

        } catch (Exception e) {
            // Errors from parsing, the database or the socket send all end here and show the
            // file-send failure toast.
            e.printStackTrace();
            activity.showToast("文件发送失败");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A transport failure shows the same toast, and the message keeps its old content and
        // status.
        activity.showToast("文件发送失败");
    }
}
