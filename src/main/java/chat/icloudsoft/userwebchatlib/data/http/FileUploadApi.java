/*
 * Retrofit interface declaring one multipart POST to upload that carries a single part and returns
 * a String body.
 */
package chat.icloudsoft.userwebchatlib.data.http;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadApi {
    @Multipart
    @POST("upload")
    Call<String> upload(@Part MultipartBody.Part file);
}
