/*
 * Opens the report web page as the admin and checks two bridge paths. A getUserInfo call returns
 * the requested user fields, and a message with a detailReport key reveals the print icon. Answers
 * are read from the callback when it ran, else from the last URL loaded into the page.
 */
package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rennelio.customer.R;
import com.rennelio.customer.home.activity.QueryH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryH5ActivityTest extends HomeTestBase {

    @Test
    public void reportPageGetsTheUsersParameters_andAReportCanBePrinted() {
        loginAdmin();
        QueryH5Activity activity = Robolectric.buildActivity(QueryH5Activity.class).setup().get();
        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.webView);
        assertEquals(QueryH5Activity.URL, shadowOf(webView).getLastLoadedUrl());
        final String[] answer = new String[1];
        // parameterKey names the fields wanted, here userName and ownerNum.
        webView.callFromPage("getUserInfo", "{\"callBackName\":\"cb\",\"parameterKey\":[\"userName\",\"ownerNum\"]}",
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        answer[0] = data;
                    }
                });
        settle();
        // The handler may answer through the callback or by loading JS into the page.
        String result = answer[0] != null ? answer[0] : shadowOf(webView).getLastLoadedUrl();
        // The answer must hold "admin13900000000" and ownerNum 10001002003, the customer the admin
        // logged in with. The answer itself is passed as the failure message for easier debugging.
        assertTrue(result, result.contains("admin13900000000") && result.contains("10001002003"));

        assertEquals(View.GONE, activity.findViewById(R.id.title_iv_print).getVisibility());
        // The print icon stays hidden until the page sends a message with a detailReport key.
        webView.sendFromPage("{\"detailReport\":{}}", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_iv_print).getVisibility());
    }
}
