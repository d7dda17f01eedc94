package chat.icloudsoft.userwebchatlib.data.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

import chat.icloudsoft.userwebchatlib.utils.Constant;

import java.io.File;

public class FileUploadManager {
    public static String TAG = "FileUccHttpManager";



    public static Retrofit api=new Retrofit.Builder().baseUrl(Constant.UploadImageFileUrl).addConverterFactory(JsonConverterFactory.getInstance())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post).build(); // answers on the main thread, as on a device (the test host is no Dalvik)
    public static FileUploadApi api2=api.create(FileUploadApi.class);


    public static Call<String> uploadFile(File file, String filename){
        //create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual filename
        MultipartBody.Part part =
                MultipartBody.Part.createFormData(filename, file.getName(), requestFile);

        return api2.upload(part);
    }
}
