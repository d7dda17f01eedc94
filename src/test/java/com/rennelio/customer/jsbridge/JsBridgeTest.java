/*
 * Exercises the JavaScript bridge handlers through JsHandlerRegistry. Each test registers a
 * handler on a BridgeWebView, simulates a page call with callFromPage, and reads the answer from
 * the last URL the web view loaded or from the activity it started. setUp builds a fresh activity
 * and web view for each test and saves a clerk as the current user in LoginStore, which the
 * getUserInfo answers draw on. Answers reach the page as a javascript: URL that calls the callback
 * name the page passed.
 */
package com.rennelio.customer.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.home.activity.RefundActivity;
import com.rennelio.customer.jshandler.CardTypeHandler;
import com.rennelio.customer.jshandler.HttpProxyHandler;
import com.rennelio.customer.jshandler.ParamsHandler;
import com.rennelio.customer.jshandler.RefundHandler;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.web.BannerWebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Activity activity;
    private BridgeWebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The saved clerk's loginId is what the page later receives; role and password only
        // complete the stored user.
        UserInfo clerk = new Gson().fromJson("{\"role\":\"CLERK\",\"loginId\":\"13800000001\",\"password\":\"123456\"}", UserInfo.class);
        LoginStore.saveObject(activity, clerk, "login_current_user.dat");
        webView = new BridgeWebView(activity);
    }

    @Test
    public void getUserInfoAnswersThePageCallbackWithTheAskedKeys() {
        // ParamsHandler is built with a shop name and a shop number; only the number is asked for
        // below.
        JsHandlerRegistry.getInstance().registerHandler(activity, webView, "getUserInfo", new ParamsHandler("Shop A", "S001"));

        webView.callFromPage("getUserInfo", "{\"callBackName\":\"onUser\",\"parameterKey\":[\"userName\",\"shopNum\",\"device\"]}", null);

        // The asked key userName comes back as loginId with the clerk's id, shopNum as the number
        // given to ParamsHandler, and device as ANDROID, in the order asked.
        assertEquals("javascript:onUser({\"loginId\":\"13800000001\",\"shopNum\":\"S001\",\"device\":\"ANDROID\"})",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cardTypeChosenOnThePageIsHandedBackByGetUserInfo() {
        // The listener does nothing in this test; it is set only so the handler has one.
        CardTypeHandler cardTypeHandler = new CardTypeHandler();
        cardTypeHandler.setListener(new CardTypeHandler.CardTypeListener() {
            @Override
            public void onCardTypeChanged(boolean isShow, String cardType) {
            }
        });
        JsHandlerRegistry.getInstance().registerHandler(activity, webView, "getCardType", cardTypeHandler);
        JsHandlerRegistry.getInstance().registerHandler(activity, webView, "getUserInfo", new ParamsHandler());

        // getCardType stores the page's choice, so the later getUserInfo call with the key
        // cardType returns it; the two calls must run in this order.
        webView.callFromPage("getCardType", "{\"cardType\":\"card\"}", null);
        webView.callFromPage("getUserInfo", "{\"callBackName\":\"cb\",\"parameterKey\":[\"cardType\"]}", null);

        assertEquals("javascript:cb({\"cardType\":\"card\"})", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void httpProxyHandsTheServerAnswerToThePage() throws Exception {
        // The server is stopped in finally, so a failed wait or assertion still shuts it down
        // before the next test.
        StandInServer server = StandInTest.startStandIn();
        try {
            JsHandlerRegistry.getInstance().registerHandler(activity, webView, "httpProxy", new HttpProxyHandler());

            webView.callFromPage("httpProxy", "{\"callBackName\":\"onAnswer\",\"url\":\"https://merchant.example/system/infos\",\"parameter\":{},\"request\":\"POST\"}", null);
            // The proxy answers asynchronously, so the test polls until the web view has loaded
            // any URL; the assertion passes that URL as its message so it shows on failure.
            StandInTest.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);

            assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onAnswer({\"result\":\"success\""));
        } finally {
            StandInTest.stopStandIn(server);
        }
    }

    @Test
    public void refundNewOperationOpensTheRefundScreen() {
        JsHandlerRegistry.getInstance().registerHandler(activity, webView, "refundNewOperation", new RefundHandler());

        // RefundHandler opens RefundActivity instead of answering at once, passing the callback
        // name as name and the serialized parameter object as jsonString.
        webView.callFromPage("refundNewOperation", "{\"callBackName\":\"onRefund\",\"url\":\"https://order.example/refund\",\"parameter\":{\"orderNum\":\"O1\"},\"request\":\"POST\"}", null);

        Intent refund = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("onRefund", refund.getStringExtra("name"));
        assertEquals("{\"orderNum\":\"O1\"}", refund.getStringExtra("jsonString"));
    }

    @Test
    public void aPhoneLinkOnABannerPageWithNoDialerLeavesThePageOpen() {
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // as with a tel: link and no dialer; shouldOverrideUrlLoading is still expected to return
        // true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(new BannerWebViewClient(activity, webView, "").shouldOverrideUrlLoading(webView, "tel:4008000000"));
    }
}
