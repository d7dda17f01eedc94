package com.rennelio.customer.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.home.bean.OrderInfo;
import com.rennelio.customer.home.view.ToastView;
import com.rennelio.customer.print.bean.PrintRequest;
import com.rennelio.customer.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weipass.a.a.b.w;

@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterTest {
    private final String[] toast = new String[1];
    private final ToastView view = new ToastView() {
        @Override
        public void showToastInfo(String info) {
            toast[0] = info;
        }
    };

    /** What the POS printer printed from now until the slip's last line. */
    private static String printedAfter(Runnable print, String lastLine) throws InterruptedException {
        int before = w.c().a().getPrintedText().length();
        print.run();
        long end = System.currentTimeMillis() + 5000;
        while (!w.c().a().getPrintedText().substring(before).contains(lastLine) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return w.c().a().getPrintedText().substring(before);
    }

    @Test
    public void p6_paidOrderSlipIsPrintedOnThePosPrinter() throws Exception {
        final ReceiptPrinter printer = new ReceiptPrinter();
        printer.a();
        final OrderInfo order = new OrderInfo();
        order.setStatus("SUCCESS");
        order.setNum("O70000001");
        order.setShopName("湖畔茶饮(西湖店)");
        order.setAmount(28);
        order.setPayAmount(28);
        order.setOperator("李店长");
        String slip = printedAfter(() -> printer.printOrderInfo(order), "备注：");
        assertTrue(slip.startsWith("支付成功\n"));
        assertTrue(slip.contains("店铺名称：湖畔茶饮(西湖店)\n订单编号：\nO70000001\n订单金额：￥28.00\n"));
        assertTrue(slip.contains("操作员：李店长\n"));
    }

    @Test
    public void settleReportSlipHasOneBlockPerChannelThenTheTotals() throws Exception {
        final ReceiptPrinter printer = new ReceiptPrinter();
        printer.a();
        final PrintRequest request = new Gson().fromJson("{settleReport:{startTime:'2026-12-01',endTime:'2026-12-02',summary:{"
                + "orderCount:3,orderAmount:{value:100},refundCount:1,refundAmount:{value:10},discountCount:0,"
                + "discountAmount:{value:0},feeAmount:{value:0.6},receivedAmount:{value:89.4},channels:{DLBWX:{totalCount:3,"
                + "refundCount:1,totalAmount:{value:100},totalSalesFee:{value:0.6},refundSalesFee:{value:0.06},"
                + "shopDiscountCount:'0',shopDiscountAmount:'0.00',settleAmount:'89.46'}}}}}", PrintRequest.class);
        String slip = printedAfter(() -> printer.printQueryResult(request, view), "可结算金额 89.4\n");
        assertTrue(slip, slip.contains("明细\n2026-12-01 —— 2026-12-02\n"));
        assertTrue(slip, slip.contains("微信"));
        assertTrue(slip, slip.contains("可结算金额 89.46\n"));
    }

    @Test
    public void printSettingsSwitchIsKept() {
        PrintManageActivity screen = Robolectric.buildActivity(PrintManageActivity.class).setup().get();
        screen.findViewById(R.id.rl_print_open).performClick();
        assertTrue(SpUtils.getBoolean(screen, "print_not_open", false));
        PrintManageActivity again = Robolectric.buildActivity(PrintManageActivity.class).setup().get();
        assertEquals(R.drawable.infrom_close, shadowOf(((ImageView) again.findViewById(R.id.img_print_open)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReportNotYetQueriedAsksForTheQueryFirst() {
        new ReceiptPrinter().printQueryResult(new PrintRequest(), view);
        assertEquals("请先查询后打印", toast[0]);
    }
}
