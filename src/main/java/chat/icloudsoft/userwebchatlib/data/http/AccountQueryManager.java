/*
 * Holds a Retrofit client and AccountQueryApi proxy, both built once when the class loads. It
 * hands out unexecuted account query calls whose String bodies are decoded through
 * JsonConverterFactory.
 */
package chat.icloudsoft.userwebchatlib.data.http;

import retrofit2.Call;
import retrofit2.Retrofit;

import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;

public class AccountQueryManager {
    private static String baseUrl = "http://wechat.example/app/";
    /**
     * Read from preferences once, at class load, using ContextHelper.context as it stands then.
     * The hard-coded base URL is only the fallback, and later preference changes never reach the
     * client.
     */
    private static String tokenUrl = SPUtil.getString(ContextHelper.context, Constant.Sp_Name_Ucc, "GUO_HAI_TOKEN_URL", baseUrl);


    public static String TAG = "AccountRequestManager";

    public static Retrofit retrofit=new Retrofit.Builder().baseUrl(tokenUrl).addConverterFactory(JsonConverterFactory.getInstance()).build();
    public static AccountQueryApi api = retrofit.create(AccountQueryApi.class);


    /**
     * Returns the Call without running it; the caller must execute or enqueue it.
     */
    public static Call<String> queryAccount(String custNum, String token) {
        return api.queryAccount(custNum, token);
    }



}
