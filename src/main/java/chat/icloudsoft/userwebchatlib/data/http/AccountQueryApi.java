/*
 * Retrofit interface for one GET that queries an account by customer id and token, with the body
 * returned as a String.
 */
package chat.icloudsoft.userwebchatlib.data.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccountQueryApi {

    @GET("tkaccount/qry.action" )
    Call<String> queryAccount(@Query("custid") String custid, @Query("tk") String token);

}
