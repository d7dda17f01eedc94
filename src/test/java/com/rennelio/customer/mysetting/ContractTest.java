/*
 * Drives the contract screen as a signed-in admin and checks it end to end. The H5 page loads a
 * fixed address. A second WebView overlay stays visible until the page's chrome client reports
 * full progress. A bridge handler answers a call made from the page, and the title back button
 * closes the activity.
 */
package com.rennelio.customer.mysetting;

import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rennelio.customer.R;
import com.rennelio.customer.mysetting.activity.ProductInformationH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contract page: the H5 page under a loading overlay, with the bridge handlers it calls. */
public class ContractTest extends SettingTestBase {

    @Test
    public void contractPageLoadsUnderTheOverlay() {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店");
        ProductInformationH5Activity a = Robolectric.setupActivity(ProductInformationH5Activity.class);
        BridgeWebView page = a.findViewById(R.id.webView);
        WebView overlay = a.findViewById(R.id.web);
        assertEquals("https://h5customer.payapp.example/app/productInformation/productInformation.htm",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Reporting progress 100 through the page's own chrome client is what must hide the
        // overlay; only that value is exercised here.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, overlay.getVisibility());
        // The assertion needs callFromPage to report true for the getUserInfoStatus handler name;
        // the reply callback ignores its data.
        assertTrue(page.callFromPage("getUserInfoStatus", "{callBackName:'cb',parameterKey:['loginId']}", data -> { }));

        // The back arrow must finish the activity rather than navigate inside the page.
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }
}
