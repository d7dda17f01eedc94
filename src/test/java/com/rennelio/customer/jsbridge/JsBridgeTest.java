package com.rennelio.customer.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.jshandler.CardTypeHandler;
import com.rennelio.customer.jshandler.ParamsHandler;
import com.rennelio.customer.utils.LoginStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Activity activity;
    private BridgeWebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo clerk = new Gson().fromJson("{\"role\":\"CLERK\",\"loginId\":\"13800000001\",\"password\":\"123456\"}", UserInfo.class);
        LoginStore.saveObject(activity, clerk, "login_current_user.dat");
        webView = new BridgeWebView(activity);
    }

    @Test
    public void c10_getUserInfoAnswersThePageCallbackWithTheAskedKeys() {
        JsHandlerRegistry.getInstance().registerHandler(activity, webView, "getUserInfo", new ParamsHandler("Shop A", "S001"));

        webView.callFromPage("getUserInfo", "{\"callBackName\":\"onUser\",\"parameterKey\":[\"userName\",\"shopNum\",\"device\"]}", null);

        assertEquals("javascript:onUser({\"loginId\":\"13800000001\",\"shopNum\":\"S001\",\"device\":\"ANDROID\"})",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void c10_cardTypeChosenOnThePageIsHandedBackByGetUserInfo() {
        CardTypeHandler cardTypeHandler = new CardTypeHandler();
        cardTypeHandler.setListener(new CardTypeHandler.CardTypeListener() {
            @Override
            public void onCardTypeChanged(boolean isShow, String cardType) {
            }
        });
        JsHandlerRegistry.getInstance().registerHandler(activity, webView, "getCardType", cardTypeHandler);
        JsHandlerRegistry.getInstance().registerHandler(activity, webView, "getUserInfo", new ParamsHandler());

        webView.callFromPage("getCardType", "{\"cardType\":\"card\"}", null);
        webView.callFromPage("getUserInfo", "{\"callBackName\":\"cb\",\"parameterKey\":[\"cardType\"]}", null);

        assertEquals("javascript:cb({\"cardType\":\"card\"})", shadowOf(webView).getLastLoadedUrl());
    }
}
