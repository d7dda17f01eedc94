/*
 * Checks that the H5 order and report pages pass JSON in through BridgeWebView.sendFromPage, and
 * that the title print button sends the matching slip to the POS printer. printedAfter notes how
 * much text was printed before a click and waits up to five seconds for a given last line after
 * it, so each test reads only its own slip. The print button shows only when the page has sent
 * something printable. The print settings switch is stored and read back by a new screen.
 */
package com.rennelio.customer.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rennelio.customer.R;
import com.rennelio.customer.home.activity.OrderListH5Activity;
import com.rennelio.customer.home.activity.QueryH5Activity;
import com.rennelio.customer.paymentpush.PushTestSupport;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weipass.a.a.b.w;

@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterTest extends PushTestSupport {

    /** What the POS printer printed from now until the slip's last line. */
    private static String printedAfter(Runnable print, String lastLine) throws InterruptedException {
        // The length of the printer's accumulated text marks where this slip begins, because
        // earlier prints stay in it.
        int before = w.c().a().getPrintedText().length();
        print.run();
        long end = System.currentTimeMillis() + 5000;
        // Returns whatever was printed once the last line appears or five seconds pass. A slip
        // that never finishes is still returned so the assertions can fail on it.
        while (!w.c().a().getPrintedText().substring(before).contains(lastLine) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return w.c().a().getPrintedText().substring(before);
    }

    @Test
    public void paidOrderShownInTheOrderListIsPrintedOnThePosPrinter() throws Exception {
        Intent intent = new Intent(app, OrderListH5Activity.class).putExtra("shop_num", "20001").putExtra("shop_name", "西湖店");
        final OrderListH5Activity list = Robolectric.buildActivity(OrderListH5Activity.class, intent).setup().get();
        BridgeWebView page = list.findViewById(R.id.webView);
        // A SUCCESS order makes the title print button visible.
        page.sendFromPage("{\"status\":\"SUCCESS\",\"num\":\"O70000001\",\"shopName\":\"湖畔茶饮(西湖店)\",\"amount\":28,"
                + "\"payAmount\":28,\"operator\":\"李店长\"}", null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_iv_print).getVisibility());
        String slip = printedAfter(() -> list.findViewById(R.id.title_iv_print).performClick(), "备注：");
        assertTrue(slip.startsWith("支付成功\n"));
        // The order number sits on its own line after its label, and the amount is formatted with
        // two decimals, so 28 becomes 28.00.
        assertTrue(slip.contains("店铺名称：湖畔茶饮(西湖店)\n订单编号：\nO70000001\n订单金额：￥28.00\n"));
        assertTrue(slip.contains("操作员：李店长\n"));
        page.sendFromPage("", null); // no order shown: status "--"
        assertEquals(View.GONE, list.findViewById(R.id.title_iv_print).getVisibility());
    }

    @Test
    public void settleReportQueriedOnTheReportPageIsPrintedOneBlockPerChannelThenTheTotals() throws Exception {
        final QueryH5Activity query = Robolectric.buildActivity(QueryH5Activity.class).setup().get();
        // Clicks before any report and after an empty one print nothing; the toast checked below
        // comes from the second click.
        query.findViewById(R.id.title_iv_print).performClick();
        BridgeWebView page = query.findViewById(R.id.webView);
        page.sendFromPage("{}", null);
        query.findViewById(R.id.title_iv_print).performClick();
        assertEquals("请先查询后打印", ShadowToast.getTextOfLatestToast());
        page.sendFromPage("{settleReport:{startTime:'2026-12-01',endTime:'2026-12-02',summary:{"
                + "orderCount:3,orderAmount:{value:100},refundCount:1,refundAmount:{value:10},discountCount:0,"
                + "discountAmount:{value:0},feeAmount:{value:0.6},receivedAmount:{value:89.4},channels:{DLBWX:{totalCount:3,"
                + "refundCount:1,totalAmount:{value:100},totalSalesFee:{value:0.6},refundSalesFee:{value:0.06},"
                + "shopDiscountCount:'0',shopDiscountAmount:'0.00',settleAmount:'89.46'}}}}}", null);
        assertEquals(View.VISIBLE, query.findViewById(R.id.title_iv_print).getVisibility());
        // The slip ends with the summary's received amount, 89.4, while the channel block prints
        // its own settleAmount, 89.46, so both values appear.
        String slip = printedAfter(() -> query.findViewById(R.id.title_iv_print).performClick(), "可结算金额 89.4\n");
        assertTrue(slip, slip.contains("明细\n2026-12-01 —— 2026-12-02\n"));
        // The channel key DLBWX is printed under a display name rather than as the key itself.
        assertTrue(slip, slip.contains("微信"));
        assertTrue(slip, slip.contains("可结算金额 89.46\n"));
    }

    @Test
    public void cardSalesSlipCountsMemberCardAndWechatPaymentsInItsTotal() throws Exception {
        final QueryH5Activity query = Robolectric.buildActivity(QueryH5Activity.class).setup().get();
        ((BridgeWebView) query.findViewById(R.id.webView)).sendFromPage("{detailReport:{startTime:'2026-12-01',"
                + "endTime:'2026-12-02',summary:{cardSaleCount:1,cardSaleFaceValue:100,cardSaleReceived:90,memberCardCount:2,"
                + "memberCardAmount:30,wechatCount:3,wechatAmount:45,consumeTotalAmount:75,cardSaleFee:0,cardSaleSettle:90,"
                + "wechatFee:0.3,wechatSettle:44.7,totalReceived:135,totalFee:0.3,totalSettle:134.7}}}", null);
        String slip = printedAfter(() -> query.findViewById(R.id.title_iv_print).performClick(), "134.7");
        // The two payment rows add up to the total: 2 + 3 = 5 payments and 30 + 45 = 75, matching
        // consumeTotalAmount. Card sales are not part of this total.
        assertTrue(slip, slip.matches("(?s).*\n会员卡支付 +2 +30\n微信支付 +3 +45\n总计 +5 +75\n.*"));
    }

    @Test
    public void printSettingsSwitchIsKept() {
        PrintManageActivity screen = Robolectric.buildActivity(PrintManageActivity.class).setup().get();
        screen.findViewById(R.id.rl_print_open).performClick();
        // One click on the switch stores print_not_open as true.
        assertTrue(SpUtils.getBoolean(screen, "print_not_open", false));
        PrintManageActivity again = Robolectric.buildActivity(PrintManageActivity.class).setup().get();
        // A new screen reads the stored flag and shows the closed icon.
        assertEquals(R.drawable.infrom_close, shadowOf(((ImageView) again.findViewById(R.id.img_print_open)).getDrawable()).getCreatedFromResId());
    }
}
