/*
 * Covers the order screens as the admin and as a clerk: the shop list in OrderActivity, and the
 * web order list with its machine filter. It also covers a refund the page starts, the search
 * screen leading to an order's detail page, and the query page's loading cover. Web pages are
 * driven through BridgeWebView.callFromPage and sendFromPage, passing a handler name and the
 * page's JSON. Answers come back either to the given CallBackFunction or as a URL the web view
 * loads, and lastResult() reads either form. Network answers are awaited with settle() before
 * asserting.
 */
package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.home.activity.OrderActivity;
import com.rennelio.customer.home.activity.OrderDetailH5Activity;
import com.rennelio.customer.home.activity.OrderListH5Activity;
import com.rennelio.customer.home.activity.OrderSearchActivity;
import com.rennelio.customer.home.activity.OrderSearchH5Activity;
import com.rennelio.customer.home.activity.RefundActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest extends HomeTestBase {

    /**
     * RecyclerView creates view holders only during layout. Without measure and layout into a
     * 1080x1920 box, findViewHolderForAdapterPosition finds no holder and returns null.
     */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void adminPicksAShopAndItsOrderListOpens() {
        loginAdmin();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        settle();
        XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.xr_order);
        // The admin sees three rows, and the row at adapter position 1 belongs to shop 20002.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderListH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("20002", next.getStringExtra("shop_num"));
    }

    @Test
    public void clerkSeesOnlyItsShop_andLoadMoreAppendsThePageAfter() {
        loginClerk();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        settle();
        XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.xr_order);
        // The clerk sees only its own shop. The page after it adds nothing, so the count stays 1.
        assertEquals(1, list.getAdapter().getItemCount());
        activity.onLoadMore();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void orderListFiltersByMachine_andThePagesRefundNeedsTheLoginPassword() {
        loginAdmin();
        Intent intent = new Intent(app, OrderListH5Activity.class).putExtra("shop_num", "20001").putExtra("shop_name", "西湖店");
        // The controller is kept, not just the activity, so the test can pause, resume and destroy
        // it later.
        ActivityController<OrderListH5Activity> list = Robolectric.buildActivity(OrderListH5Activity.class, intent).setup();
        settle();
        list.get().findViewById(R.id.title_filtrate).performClick();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.ll_machines).getVisibility());
        // Shop 20001 has two machines to filter by.
        assertEquals(2, ((XRecyclerView) list.get().findViewById(R.id.rx_machines)).getAdapter().getItemCount());

        BridgeWebView webView = (BridgeWebView) list.get().findViewById(R.id.webView);
        // A null callback is passed, so the check is the activity this call starts, not an answer.
        webView.callFromPage("refundNewOperation", "{\"callBackName\":\"cb\",\"request\":\"POST\","
                + "\"url\":\"https://merchant.example/order/refund\",\"parameter\":{\"orderNum\":\"O70000001\"}}", null);
        Intent refund = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        RefundActivity activity = Robolectric.buildActivity(RefundActivity.class, refund).setup().get();
        ((EditText) activity.findViewById(R.id.ed_refund_password)).setText("wrong");
        activity.findViewById(R.id.bt_refund).performClick();
        settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_refund_password)).setText("admin123");
        activity.findViewById(R.id.bt_refund).performClick();
        settle();
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        list.pause().resume();
        // needsReload is static, so its value carries across screens in this process. After the
        // list resumes it must read false.
        assertEquals(false, OrderListH5Activity.needsReload);
        list.pause().stop().destroy();
    }

    @Test
    public void searchedOrderOpensItsDetailPage_whoseBridgeProxiesTheServer() throws Exception {
        loginAdmin();
        Intent intent = new Intent(app, OrderSearchActivity.class).putExtra("shop_num", "20001").putExtra("shop_name", "西湖店");
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.edt_order_num)).setText(" O7000 0001 ");
        search.findViewById(R.id.btn_search).performClick();
        settle();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(OrderDetailH5Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O70000001", detail.getStringExtra("order_num"));
        assertEquals("qrcode", detail.getStringExtra(AppConstants.orderTypeKey));

        OrderDetailH5Activity page = Robolectric.buildActivity(OrderDetailH5Activity.class, detail).setup().get();
        BridgeWebView webView = (BridgeWebView) page.findViewById(R.id.webView);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but must still store the answer.
        final String[] answer = new String[1];
        assertTrue(webView.callFromPage("httpProxy", "{\"callBackName\":\"cb\",\"request\":\"POST\","
                + "\"url\":\"https://merchant.example/order/app/detail\",\"parameter\":{\"orderNum\":\"O70000001\"}}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        }));
        settle();
        // The proxied server answer reports an amount of 28.0 for this order.
        assertEquals("28.0", new JSONObject(lastResult(webView, answer)).getJSONObject("data").getString("amount"));
    }

    @Test
    public void orderQueryPageHidesItsLoadingCoverWhenLoaded() {
        loginClerk();
        OrderSearchH5Activity activity = Robolectric.buildActivity(OrderSearchH5Activity.class,
                new Intent(app, OrderSearchH5Activity.class).putExtra("shop_name", "西湖店")).setup().get();
        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.webView);
        assertEquals("https://h5.merchant.example/app/order/orderQuery.htm", shadowOf(webView).getLastLoadedUrl());
        assertEquals("订单（西湖店）", ((TextView) activity.findViewById(R.id.ttile_name)).getText().toString());
        // The loading cover stays visible until the WebChromeClient reports 100 percent, and then
        // it is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.web).getVisibility());
        activity.finish();
    }

    /** What the page got back: through the bridge's function, or through the JS the handler calls on the page. */
    private String lastResult(BridgeWebView webView, String[] answer) {
        // An answer delivered through the bridge's function wins.
        if (answer[0] != null) {
            return answer[0];
        }
        // Otherwise the answer is the argument of the last JS call loaded into the page. For
        // cb({"a":1}), the first '(' and last ')' give {"a":1}, and inner parentheses stay intact.
        // A URL with no parentheses makes substring throw.
        String url = shadowOf(webView).getLastLoadedUrl();
        return url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'));
    }
}
