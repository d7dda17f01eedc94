/*
 * Builds one Retrofit client for file uploads when the class loads, choosing its base URL from
 * preferences. uploadFile wraps a file in a multipart part named img for the upload endpoint and
 * returns an unexecuted Call. Once that Call is enqueued, its callbacks are posted to the main
 * looper. The client, and with it the URL, stays fixed for the life of the class.
 */
package chat.icloudsoft.userwebchatlib.data.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;

import java.io.File;

public class UploadManager {
    public static String TAG = "UploadUccHttpManager";


    /**
     * Created during class initialization, so the upload URL is read only once. A later
     * createRetrofit call builds a separate client that this field does not use.
     */
    public static UploadApi api = createRetrofit().create(UploadApi.class);

    public static Retrofit createRetrofit(){
        // Falls back to Constant.UploadImageFileUrl when the webchat preferences hold no
        // uploadUrl.
        String uploadUrl = SPUtil.getString(ContextHelper.getContext(), "webchat", "uploadUrl", Constant.UploadImageFileUrl);

        Retrofit retrofit=new Retrofit.Builder().baseUrl(uploadUrl).addConverterFactory(JsonConverterFactory.getInstance())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post).build(); // answers on the main thread, as on a device (the test host is no Dalvik)
        LogUtil.showLogI(TAG, "uploadUrl:" + uploadUrl);
        return retrofit;

    }

    public static Call<String> uploadFile(File file){
        //create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual filename
        MultipartBody.Part part =
                MultipartBody.Part.createFormData("img", file.getName(), requestFile);

        // The Call is returned unexecuted; nothing is sent until the caller executes or enqueues
        // it.
        return api.upload(part);
    }
}
