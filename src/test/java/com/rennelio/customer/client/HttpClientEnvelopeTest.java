/*
 * Checks how the HTTP client turns server answers into callbacks. The cases are a failing envelope
 * with a known code, a body that is not an envelope, an HTTP error, and a raw string passed
 * through the dispatcher. post() gathers the response, the error and the completion into a
 * three-slot array and waits for completion, so it returns whichever way the call ends.
 */
package com.rennelio.customer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.api.HttpRequestDispatcher;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.request.FormRequest;
import com.rennelio.customer.domain.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The answer envelope and its error rules, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientEnvelopeTest extends StandInTest {
    @Before
    public void sharedClient() {
        // the shared client as the application makes it at start
        HttpClient.getInstance(new OkHttpClient.Builder().build());
    }

    /** Posts the form to the path on the merchant host; runs the main looper until onFinish. */
    private Object[] post(String path, String... params) throws Exception {
        // Slot 0 holds the response, slot 1 the exception, and slot 2 becomes TRUE on completion;
        // a slot whose callback never runs stays null.
        final Object[] outcome = new Object[3];
        FormRequest form = HttpClient.post().url("https://merchant.example" + path).tag(path);
        // params alternate names and values, so their count must be even.
        for (int i = 0; i < params.length; i += 2) {
            form.addParam(params[i], params[i + 1]);
        }
        form.build().execute(new ApiCallback<AppInfo>() {
            @Override
            public void onResponse(Object response) {
                outcome[0] = response;
            }

            @Override
            public void onError(Request request, Exception e) {
                outcome[1] = e;
            }

            @Override
            public void onComplete() {
                outcome[2] = Boolean.TRUE;
            }
        });
        waitFor(() -> outcome[2] != null);
        return outcome;
    }

    @Test
    public void aFailWithAKnownCodeGivesTheLocalTextInsteadOfTheServers() throws Exception {
        // A login with no parameters fails, and the error text is the app's own text for that
        // code.
        ApiResponse missingParam = (ApiResponse) post("/v1/passport/app/login")[0];
        assertFalse(missingParam.isSuccess());
        assertEquals("参数异常", missingParam.getErrorMessage());
    }

    @Test
    public void anAnswerWithoutEnvelopeOrAnHttpErrorEndsInOnFailure() throws Exception {
        // The upload path's answer is not an envelope, so onResponse never runs and an exception
        // reaches onError.
        Object[] notAnEnvelope = post("/upload", "file", "x");
        assertNull(notAnEnvelope[0]);
        assertTrue(notAnEnvelope[1] instanceof Exception);
        Object[] noSuchPath = post("/no/such/path");
        assertNull(noSuchPath[0]);
        // The HTTP error arrives as an exception whose message is the status code, a colon, and
        // the reason.
        assertEquals("404:Not Found", ((Exception) noSuchPath[1]).getMessage());
    }

    @Test
    public void aStringConverterHandsTheRawBodyOnWithoutAnEnvelope() throws Exception {
        final Object[] outcome = new Object[3];
        // The arguments are method, flag, URL and body. The reply still comes wrapped in an
        // ApiResponse, with the raw body text in its token.
        new HttpRequestDispatcher().dispatch("POST", "true", "https://merchant.example/upload", "hello", new ApiCallback<String>() {
            @Override
            public void onResponse(Object response) {
                outcome[0] = response;
            }

            @Override
            public void onComplete() {
                outcome[2] = Boolean.TRUE;
            }
        });
        waitFor(() -> outcome[2] != null);
        assertTrue(((ApiResponse) outcome[0]).getToken().contains("<result>success</result>"));
    }
}
