/*
 * Wraps a shared OkHttpClient as a lazily created singleton and turns each ApiRequest into an
 * asynchronous call. execute enqueues the call and classifies the response. An HTTP 4xx/5xx
 * becomes a failure. For anything else the code checks the optional signature headers, hands the
 * raw body on for string converters, and otherwise parses a JSON envelope with result, data and
 * error. Every outcome is posted to the main thread through one Handler, so callbacks may touch UI
 * state. The client, handler and Gson instance are shared by all calls, and setCertificates swaps
 * the client in place.
 */
package com.rennelio.customer.client;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.converter.StringConverter;
import com.rennelio.customer.conf.ServerSetting;
import com.rennelio.customer.client.interceptor.SignInterceptor;
import com.rennelio.customer.client.interceptor.sign.Signer;
import com.rennelio.customer.client.ssl.SslFactory;
import com.rennelio.customer.client.call.ApiRequest;
import com.rennelio.customer.client.request.FormRequest;
import com.rennelio.customer.client.request.GetRequest;
import com.rennelio.customer.client.request.JsonRequest;
import com.rennelio.customer.utils.LogUtils2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    private static volatile HttpClient instance;
    private OkHttpClient client;
    private Handler handler;
    private Gson gson;

    /**
     * A null argument builds a default client with the signing interceptor and a verifier that
     * defers to the platform's default hostname check. A supplied client is used as given, with
     * neither added.
     */
    public HttpClient(OkHttpClient client) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 添加签名拦截器
            builder.addInterceptor(new SignInterceptor(new Signer()));

            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            this.client = builder.build();
        } else {
            this.client = client;
        }

        // Binds the handler to the main looper, so both notify methods deliver on the UI thread.
        initHandler();
        // On API 23 and later, Gson skips final, transient and static fields and writes nulls
        // explicitly. Older devices use Gson's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gson = new GsonBuilder()
                    // 排除 final、transient、static 字段
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls()
                    .create();
        } else {
            gson = new Gson();
        }
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses double-checked locking on a volatile field. The client argument only matters for the
     * very first creation; later calls return the existing instance and ignore it.
     */
    public static HttpClient getInstance(OkHttpClient client) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(client);
                }
            }
        }
        return instance;
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(null);
                }
            }
        }
        return instance;
    }


    public Handler getHandler() {
        return handler;
    }

    public OkHttpClient getClient() {
        return client;
    }


    /**
     * Each factory returns a fresh builder. get, postString and post below are aliases for these
     * three.
     */
    public static GetRequest getRequest() {
        return new GetRequest();
    }

    public static JsonRequest postJson() {
        return new JsonRequest();
    }

    public static FormRequest postForm() {
        return new FormRequest();
    }

    public static GetRequest get() { return getRequest(); }

    public static JsonRequest postString() { return postJson(); }

    public static FormRequest post() { return postForm(); }

    /**
     * Every call goes out here, its URL pointed at the stand-in server when the setting is given.
     */
    public Call newCall(Request request) {
        // newBuilder copies the method, headers and body, so only the URL changes, after passing
        // through ServerSetting.redirect.
        return client.newCall(request.newBuilder().url(ServerSetting.redirect(request.url().toString())).build());
    }

    public void execute(final ApiRequest request, final ApiCallback callback) {

        final ApiCallback apiCallback;
        // Substituting ApiCallback.DEFAULT keeps the parsing below working, since it reads
        // responseType from the callback.
        if (callback == null) {
            apiCallback = ApiCallback.DEFAULT;
        } else {
            apiCallback = callback;
        }

        // OkHttp runs onFailure and onResponse on its own worker thread. Results reach the caller
        // only through the handler.
        request.newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                /**
                 * 打印失败结果
                 */
                LogUtils2.debug(request.getRequestInfo().getUrl() +"RESULT-->"+  e.toString());
                notifyFailure(call, request.getHttpRequest(), e, apiCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read before the status message is checked. A status message wins, so
                // 404 with "Not Found" gives "404:Not Found". With no message and an empty body,
                // the text is "ErrorCode:404". Otherwise the body text itself is used.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        String message = response.message();
                        String respBody = response.body().string();
                        if (!TextUtils.isEmpty(message)) {
                            respBody = String.format("%d:%s", response.code(), message);
                        } else if (TextUtils.isEmpty(respBody)) {
                            respBody = String.format("ErrorCode:%d", response.code());
                        }
                        notifyFailure(call, request.getHttpRequest(), new RuntimeException(respBody), apiCallback);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handleError(call, request.getHttpRequest(), response, e, apiCallback);

                    }
                } else {
                    try {
                        // string() consumes the body, which can be read only once. This one value
                        // serves the log, the raw pass-through and the JSON parse.
                        String responseBody = response.body().string();
                        /**
                         * 打印成功结果
                         */
                        LogUtils2.debug(request.getRequestInfo().getUrl() +"RESULT-->"+ responseBody);
                        ApiResponse apiResponse = new ApiResponse();
                        apiResponse.setToken(responseBody);

                        String serverToken, serverTimestamp;
                        Headers headers = response.headers();
                        serverToken = headers.get("token");
                        serverTimestamp = headers.get("timestamp");
                        // The check runs only when both headers are present and non-empty. If
                        // either is missing, the response is accepted without verification.
                        if (!TextUtils.isEmpty(serverToken) && !TextUtils.isEmpty(serverTimestamp)) {
                            // Expected token is the signature of "secretKey=<device
                            // serial>&timestamp=<server timestamp>".
                            String clientToken = SignHelper.sign(String.format("%s=%s&%s=%s", "secretKey", DlbApplication.getInstance().getDeviceSerial(), "timestamp", serverTimestamp));

                            //如果服务器返回的token和生成的token不一致
                            if (!serverToken.equals(clientToken)) {
                                // A signature mismatch is delivered through onSuccess with an
                                // error code set, not through onFailure. Callers must therefore
                                // inspect isSuccess and getErrorMessage.
                                apiResponse.setErrorCode(ApiResponse.ErrorCode.clientTokenError.name());
                                notifySuccess(apiResponse, apiCallback);
                                return;
                            }
                        }

                        // A string converter hands the raw body on without reading an envelope.
                        if (request.getConverter() instanceof StringConverter) {
                            apiResponse.setData(responseBody);
                            notifySuccess(apiResponse, apiCallback);
                            return;
                        }

                        //开始解析
                        JSONObject json = new JSONObject(responseBody);

                        apiResponse.setResult(json.getString("result"));

                        if (apiResponse.isSuccess()) {
                            String data = json.optString("data");
                            // A String response type receives the "data" text unparsed. Any other
                            // type is parsed by Gson, and a syntax error there surfaces as
                            // JsonParseException.
                            Object result = apiCallback.responseType == String.class ? data : gson.fromJson(data, apiCallback.responseType);
                            apiResponse.setData(result);
                            notifySuccess(apiResponse, apiCallback);
                            return;
                        } else {
                            // optString yields "" for a missing errorCode. The enum lookup then
                            // fails and getErrorMessage falls back to errorMsg.
                            JSONObject errorJO = json.optJSONObject("error");
                            if (errorJO != null) {
                                apiResponse.setErrorCode(errorJO.optString("errorCode"));
                                apiResponse.setErrorMsg(errorJO.optString("errorMsg"));
                                notifySuccess(apiResponse, apiCallback);
                                return;
                            }
                        }
                        // This branch is reached by a failed result with no "error" object. With
                        // errorType and errorMsg both null, the message becomes "未知异常".
                        notifySuccess(apiResponse, apiCallback);

                    } catch (IOException e) {
                        handleError(call, request.getHttpRequest(), response, e, apiCallback);
                    } catch (JsonParseException e) {
                        handleError(call, request.getHttpRequest(), response, e, apiCallback);
                    } catch (JSONException e) {
                        handleError(call, request.getHttpRequest(), response, e, apiCallback);
                    }
                }
            }
        });
    }

    /**
     * The exception is kept when it has a non-empty message. Otherwise a status-based message is
     * built, e.g. "500:Internal Server Error".
     */
    private void handleError(Call call, Request request, Response response, Exception e, ApiCallback callback) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            notifyFailure(call, request, e, callback);
        } else {
            notifyFailure(call, request, new RuntimeException(response.code() + ":" + response.message()), callback);
        }
    }


    /**
     * onFailure always runs before onFinish, both on the main thread. A null callback means
     * nothing is posted.
     */
    public void notifyFailure(final Call call, final Request request, final Exception exception, final ApiCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, exception);
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * The object passed in is handed to onSuccess unchanged. execute always passes the whole
     * ApiResponse wrapper, never the bare data.
     */
    public void notifySuccess(final Object data, final ApiCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Builds a socket factory from the given certificate streams and replaces the shared client
     * with a copy that uses it. newBuilder carries over the interceptors and other settings. Only
     * calls created after the swap see the new client.
     */
    public void setCertificates(InputStream... certificates) {
        SSLSocketFactory sslSocketFactory = SslFactory.createSocketFactory(certificates, null, null);
        client = getClient().newBuilder()
                .sslSocketFactory(sslSocketFactory, SslFactory.trustManager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }).build();
    }
}
