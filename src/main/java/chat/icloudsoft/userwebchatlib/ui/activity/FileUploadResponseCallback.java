/*
 * Checks the reply to a file upload and extracts the file's URL. An empty body shows a toast
 * asking for a file larger than zero bytes and returns at once. Otherwise it reads the url node,
 * joins it to the download base address, logs it and takes the file's name. An exception in that
 * step shows an upload-failure toast.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.TextUtil;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FileUploadResponseCallback implements
        Callback<String> {
    final SessionDetailsActivity activity;
    final File file;

    FileUploadResponseCallback(SessionDetailsActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            if (TextUtil.isEmpty(response.body())) {
                activity.showToast("请上传文件大小大于0的文件");
                return;
            }
            //取出Xml中的url
            String xmlStringUrl = XmlTool.analyzeNode(response.body(), "url");
            String xmlUrl = Constant.DownloadFileUrl + xmlStringUrl;
            LogUtil.showLogI("SessionDetailsActivity", "xmlUrl:" + xmlUrl);
            String xmlName = file.getName();
            String xml = "<weixin>< file>" + xmlUrl + "< /file><name>" + xmlName + "</name></weixin>";
            //<weixin>< file>文件url< /file><name>文件名</name></weixin>格式
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("文件上传失败");
        }
        // This runs after the try block, so the raw body is logged even when parsing threw. Only
        // the empty-body return skips it.
        LogUtil.showLogI("SessionDetailsActivity", "文件：" + response.body());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
