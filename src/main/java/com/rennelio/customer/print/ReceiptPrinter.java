/*
 * Builds and prints merchant slips and reports: single payment and refund slips from an OrderInfo,
 * a card-sales slip from a DetailReport, and a per-channel detail list from a SettleReport. Each
 * public entry point flattens its source into a positional String array and passes it with a type
 * code to dispatchPrint, which runs the matching layout method on PrintExecutor. The layout
 * methods read those arrays by fixed indexes, so the producer and the consumer of each array must
 * agree on every position. Each layout method passes its text to the shared printer field, which
 * only a() sets, so a() has to run before any printing. Columns are lined up by padding with
 * spaces computed from string lengths, and printer errors and print exceptions reach the user as
 * toasts posted to the main looper.
 */
package com.rennelio.customer.print;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.weipass.a.a.b.w;
import cn.weipass.a.a.i;
import cn.weipass.a.a.j;
import cn.weipass.a.a.u;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.home.bean.OrderInfo;
import com.rennelio.customer.home.view.ToastView;
import com.rennelio.customer.print.bean.DetailReport;
import com.rennelio.customer.print.bean.PayChannelRow;
import com.rennelio.customer.print.bean.PrintRequest;
import com.rennelio.customer.print.bean.SettleReport;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.TimeUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The entry points run on the caller's thread, but the layout methods run later inside Runnables
 * given to PrintExecutor, so they read the arrays after the entry point has returned.
 */
public class ReceiptPrinter implements u.a_2 {
    /**
     * Null until a() assigns it, and every layout helper dereferences it. Printing before a()
     * therefore throws a NullPointerException inside the print Runnable, and dispatchPrint turns
     * that into the 打印机系统异常 toast.
     */
    j printer;

    @Override
    public void a() {
        // 初始化
        printer = w.c().a();
        // The callback registered on the new handle turns a return code into text with
        // getPrinterErrorMessage and toasts the result.
        printer.a(new i.a_2() {
            @Override
            public void a(int retcode, String msg) {
                String message = getPrinterErrorMessage(retcode, msg);
                // An empty message, for example the one for retcode 3, is not toasted, so codes
                // without a mapping stay silent.
                if (!message.isEmpty()) {
                    toast(message);
                }
            }
        });
    }

    @Override
    public void a(String paramString) {

    }

    @Override
    public void b() {

    }

    /**
     * Read once from DlbApplication.getInstance() when the object is built, and used only by
     * toast.
     */
    Context context = DlbApplication.getInstance();

    /** Toasts from the print thread go through the main looper. */
    private void toast(final String text) {
        // A new Handler on the main looper is made for each call, so toast works from the print
        // worker or from any other thread. Toast.makeText needs a looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps codes 0, 1, 2, 4, 6 and 8 to Chinese messages. Every other code, such as 3, 5 or 7,
     * yields an empty string, and the callback in a() treats that as nothing to show.
     */
    public static String getPrinterErrorMessage(int retcode, String msg) {
        String message;
        switch (retcode) {
            case 0:
                message = "打印机未知错误";
                break;
            case 1:
                message = "打印机缺纸";
                break;
            case 2:
                message = "打印机卡纸";
                break;
            case 4:
                message = "打印机高温";
                break;
            case 6:
                message = "连接打印机失败";
                break;
            case 8:
                message = "打印失败";
                break;
            default:
                message = "";
                break;
        }
        return message;
    }

    /**
     * Sends the dashed rule that separates sections, with the SMALL size value.
     */
    private void printDivider() {
        printer.a("----------------------------------------------\n", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
    }

    /**
     * Appends the newline itself, so a caller that embeds \n, such as 售卡\n followed by the time
     * range, produces two lines in the MEDIUM size.
     */
    private void printLine(String text) {
        printer.a(text + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
    }

    /**
     * Indents by 12 spaces, then pads each column to 18 bytes. The padding comes from getBytes(),
     * whose length depends on the platform default charset. A column wider than its slot gets no
     * padding, because padSpaces returns an empty string for counts at or below zero.
     */
    private void printTwoColumns(String col1, String col2) {
        printer.a(padSpaces(12) + col1 + padSpaces(18 - col1.getBytes().length)
                + col2 + padSpaces(18 - col2.getBytes().length) + "\n",
                j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
    }

    /**
     * The label goes out in SMALL size and is padded as if each character took two columns: 总计 (2
     * characters) gets 12 - 4 = 8 spaces and 交易手续费 gets 2. The two values follow in MEDIUM size,
     * with the first padded to 10 bytes.
     */
    private void printThreeColumns(String col1, String col2, String col3) {
        printer.a(col1 + padSpaces(12 - col1.length() * 2), j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a(col2 + padSpaces(10 - col2.getBytes().length) + col3 + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
    }

    /**
     * Keeps the right edge of col3 fixed. After a 10-space indent and col1 padded to 10 bytes, the
     * gap is 30 minus the byte lengths of col2 and col3. It is used for the 笔数/金额/手续费 heading
     * above each channel block.
     */
    private void printRefundRow(String col1, String col2, String col3) {
        printer.a(padSpaces(10) + col1 + padSpaces(10 - col1.getBytes().length)
                + col2 + padSpaces(30 - col2.getBytes().length - col3.getBytes().length) + col3 + "\n",
                j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
    }

    /**
     * As in printThreeColumns, the label counts two columns per character, so 商户优惠 gets 10 - 8 = 2
     * spaces. In the MEDIUM part col2 takes 5 bytes, and col3, its gap and col4 together fill 17
     * bytes: col3 "12.50" and col4 "-0.06" leave 17 - 5 - 5 = 7 spaces.
     */
    private void printFourColumns(String col1, String col2, String col3, String col4) {
        printer.a(col1 + padSpaces(10 - col1.length() * 2), j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a(col2 + padSpaces(5 - col2.getBytes().length) + col3
                + padSpaces(17 - col3.getBytes().length - col4.getBytes().length) + col4 + "\n",
                j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
    }

    /**
     * Right-aligns the line by shrinking the leading gap as the amount grows: "12.50" (5 bytes)
     * gets 22 - 5 = 17 spaces. The SMALL label and the MEDIUM amount follow.
     */
    private void printSettleAmount(String amount) {
        printer.a(padSpaces(22 - amount.getBytes().length), j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("可结算金额 ", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a(amount + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
    }

    /**
     * Heading row for the card-sale block: h1 and h2 are each padded to 18 bytes and h3 is left
     * unpadded.
     */
    private void printHeaderRow(String h1, String h2, String h3) {
        printer.a(h1 + padSpaces(18 - h1.getBytes().length)
                + h2 + padSpaces(18 - h2.getBytes().length) + h3 + "\n",
                j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
    }

    /**
     * Value row printed under printHeaderRow, in MEDIUM size with 11-byte slots: a count of "3" is
     * followed by 10 spaces.
     */
    private void printMediumRow(String c1, String c2, String c3) {
        printer.a(c1 + padSpaces(11 - c1.getBytes().length)
                + c2 + padSpaces(11 - c2.getBytes().length) + c3 + "\n",
                j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
    }

    /**
     * Heading for the settle block, indented 10 spaces so that it sits over the values written by
     * printPayRow.
     */
    private void printSmallRow(String c1, String c2, String c3) {
        printer.a(padSpaces(10) + c1 + padSpaces(14 - c1.getBytes().length)
                + c2 + padSpaces(15 - c2.getBytes().length) + c3 + "\n",
                j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
    }

    /**
     * The label counts two columns per character and is padded to 10, so 售卡 gets 6 spaces and 微信支付
     * gets 2. Three MEDIUM values follow, and the first two are padded to 8 bytes.
     */
    private void printPayRow(String c1, String c2, String c3, String c4) {
        printer.a(c1 + padSpaces(10 - c1.length() * 2), j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a(c2 + padSpaces(8 - c2.getBytes().length) + c3
                + padSpaces(8 - c3.getBytes().length) + c4 + "\n",
                j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
    }

    /**
     * Returns count spaces. A count of zero or less returns an empty string, which is how an
     * overlong column loses its padding instead of causing an error.
     */
    private String padSpaces(int count) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < count; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Reads the 19-entry array built by printSalesSlip. Index 0 is the time range; 1–3 are
     * card-sale count, face value and received; 4–9 are count and amount for member card, WeChat
     * and total; 10–18 are received, fee and settle for card sale, WeChat and total. A shorter
     * array throws ArrayIndexOutOfBoundsException, which dispatchPrint reports as 打印机系统异常.
     */
    private void printSalesCard(String[] data) throws Exception {
        LogUtils2.warn("*text", data[0]);
        printLine("售卡\n" + data[0]);
        printDivider();
        printHeaderRow("张数", "面额", "实收");
        printMediumRow(data[1], data[2], data[3]);
        printLine("消费");
        printDivider();
        printTwoColumns("笔数", "金额");
        printThreeColumns("会员卡支付", data[4], data[5]);
        printThreeColumns("微信支付", data[6], data[7]);
        printThreeColumns("总计", data[8], data[9]);
        printLine("可结算汇总");
        printDivider();
        printSmallRow("实收", "手续费", "可结算");
        printPayRow("售卡", data[10], data[11], data[12]);
        printPayRow("微信支付", data[13], data[14], data[15]);
        printPayRow("总计", data[16], data[17], data[18]);
        printer.a(4);
        printer.a();
    }

    /**
     * 根据不同的类型打印不同报表
     */
    public void printQueryResult(PrintRequest model, ToastView view) {
        // A null model does nothing and shows no toast. A detail report is chosen over a settle
        // report when both are set, and with neither the user is asked to query first.
        if (model != null) {
            if (model.getDetailReport() != null) {
                printSalesSlip(model.getDetailReport());
                return;
            }
            if (model.getSettleReport() != null) {
                SettleReport report = model.getSettleReport();
                // 支付渠道数据
                List<PayChannelRow> rows = buildPayChannelRows(report);
                // buildSummaryRows always returns five rows in the order orders, refunds,
                // discounts, fee, received, and the fixed get(0) to get(4) calls below rely on
                // that. rows holds only the channels present in the report.
                List<PayChannelRow> subscribesAndRefund = buildSummaryRows(report);
                // Uses the default locale, so grouping and decimals follow it: 1234.5 becomes
                // 1,234.5 in a Chinese or English locale, and at most three fraction digits are
                // kept.
                NumberFormat formatter = NumberFormat.getNumberInstance();
                List<String> data = new ArrayList<>();
                // Index 0 is the period header; indexes 1–9 form the summary that printDetailList
                // reads by fixed position.
                data.add(TimeUtils.refreshTime(report.startTime) + " —— " + TimeUtils.refreshTime(report.endTime));
                // A count of -1 prints as --. Indexes 1 and 2 hold orders, 3 and 4 refunds, and 5
                // and 6 discounts.
                data.add(subscribesAndRefund.get(0).count == -1 ? "--" : "" + subscribesAndRefund.get(0).count);
                data.add(formatter.format(subscribesAndRefund.get(0).amount));
                data.add(subscribesAndRefund.get(1).count == -1 ? "--" : "" + subscribesAndRefund.get(1).count);
                data.add(formatter.format(subscribesAndRefund.get(1).amount));
                data.add(subscribesAndRefund.get(2).count == -1 ? "--" : "" + subscribesAndRefund.get(2).count);
                data.add(formatter.format(subscribesAndRefund.get(2).amount));
                // Index 7 is a fixed -- and index 8 is the fee. The fee is taken from the discount
                // row, whose fee equals the summary feeAmount.
                data.add("--");
                data.add(formatter.format(subscribesAndRefund.get(2).fee));
                // Index 9 is the received amount from row 4, which printDetailList prints as the
                // report's final settle figure.
                data.add(formatter.format(subscribesAndRefund.get(4).amount));


                // Each present channel appends exactly 13 entries, so the array length is 10 +
                // 13n. printDetailList recovers n from that length and reads channel i starting at
                // index 10 + 13i.
                for (int i = 0; i < rows.size(); i++) {
                    PayChannelRow row = rows.get(i);
                    data.add(row.name);
                    data.add("" + row.count);
                    // Amounts reach formatAmount as the text of a double, so 0.0 arrives as "0.0"
                    // and leaves as "0.00".
                    data.add(formatAmount("" + row.amount));
                    data.add(formatAmount("" + row.fee));
                    data.add(row.name + "退款");
                    data.add("" + row.refundCount);
                    data.add(formatAmount("" + row.refundAmount));
                    data.add(formatAmount("" + row.refundFee));
                    // Entries 9–12 of a block are the discount label, its count, its amount and a
                    // -- placeholder. This count and amount are stored without formatting.
                    data.add("商户优惠");
                    data.add(row.discountCount);
                    data.add(row.discountAmount);
                    data.add("--");
                    // The 13th entry, the channel's settle amount, closes the block.
                    data.add(row.settleAmount);
                }

                // Copies the list into an array and turns null entries, such as a missing discount
                // count or settle amount, into "0".
                String[] printData = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    String tmp = data.get(i);
                    printData[i] = tmp == null ? "0" : data.get(i);
                }
                // Failures during printing are caught inside dispatchPrint's Runnable and shown as
                // toasts there. This handler covers only exceptions raised by the dispatchPrint
                // call itself.
                try {
                    dispatchPrint(printData, 3);
                } catch (Exception e) {
                    LogUtils2.warn(e.toString());
                    view.showToastInfo("打印出错请重试");
                }
                return;
            }
            // Reached when a non-null model has neither report.
            view.showToastInfo("请先查询后打印");
        }
    }

    /**
     * 售卡小票
     */
    private void printSalesSlip(DetailReport detailReport) {
        // Builds the 19-entry layout that printSalesCard expects. cardSaleReceived appears twice,
        // at index 3 for the sale block and at index 10 for the settle block, and wechatAmount
        // appears at 7 and at 13.
        List<String> data = new ArrayList<>();
        data.add(TimeUtils.refreshTime(detailReport.startTime) + " —— " + TimeUtils.refreshTime(detailReport.endTime));
        data.add(detailReport.summary.cardSaleCount);
        data.add(detailReport.summary.cardSaleFaceValue);
        data.add(detailReport.summary.cardSaleReceived);
        data.add(detailReport.summary.memberCardCount);
        data.add(detailReport.summary.memberCardAmount);
        data.add(detailReport.summary.wechatCount);
        data.add(detailReport.summary.wechatAmount);
        // 总计 counts the member-card and the WeChat payments together.
        data.add(String.valueOf(count(detailReport.summary.memberCardCount) + count(detailReport.summary.wechatCount)));
        data.add(detailReport.summary.consumeTotalAmount);
        data.add(detailReport.summary.cardSaleReceived);
        data.add(detailReport.summary.cardSaleFee);
        data.add(detailReport.summary.cardSaleSettle);
        data.add(detailReport.summary.wechatAmount);
        data.add(detailReport.summary.wechatFee);
        data.add(detailReport.summary.wechatSettle);
        data.add(detailReport.summary.totalReceived);
        data.add(detailReport.summary.totalFee);
        data.add(detailReport.summary.totalSettle);
        try {
            dispatchPrint(data.toArray(new String[data.size()]), 2);
        } catch (Exception e) {
            LogUtils2.warn(e.toString());
        }
    }

    /** A count the page sent as text; a missing one is 0. */
    private static int count(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Builds one row per payment channel present in the report, in the fixed order WFT, DLBWX,
     * WFTALIPAY, JD, QQ; the first two both carry the label 微信. A null channel adds no row, so the
     * list holds 0 to 5 rows. For a present channel only refundAmount may be null (it becomes
     * 0.0); totalAmount, totalSalesFee and refundSalesFee are dereferenced directly and must be
     * set.
     */
    public List<PayChannelRow> buildPayChannelRows(SettleReport settleReport) {
        List<PayChannelRow> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0: {
                    PayChannelRow payChannelRow = new PayChannelRow();
                    payChannelRow.name = "微信";
                    if (settleReport.summary.channels.WFT == null) {
                        payChannelRow.refundAmount = 0.0;
                        payChannelRow.amount = 0.0;
                    } else {
                        payChannelRow.count = settleReport.summary.channels.WFT.totalCount;
                        payChannelRow.refundCount = settleReport.summary.channels.WFT.refundCount;
                        payChannelRow.amount = settleReport.summary.channels.WFT.totalAmount.value;
                        payChannelRow.refundAmount = settleReport.summary.channels.WFT.refundAmount == null ? 0.0 : settleReport.summary.channels.WFT.refundAmount.value.doubleValue();
                        payChannelRow.fee = settleReport.summary.channels.WFT.totalSalesFee.value;
                        payChannelRow.refundFee = settleReport.summary.channels.WFT.refundSalesFee.value;
                        payChannelRow.discountCount = settleReport.summary.channels.WFT.shopDiscountCount;
                        payChannelRow.discountAmount = settleReport.summary.channels.WFT.shopDiscountAmount;
                        payChannelRow.settleAmount = settleReport.summary.channels.WFT.settleAmount;
                        rows.add(payChannelRow);
                    }
                    break;
                }
                case 1: {
                    PayChannelRow payChannelRow = new PayChannelRow();
                    payChannelRow.name = "微信";
                    if (settleReport.summary.channels.DLBWX == null) {
                        payChannelRow.amount = 0.0;
                        payChannelRow.refundAmount = 0.0;
                    } else {
                        payChannelRow.count = settleReport.summary.channels.DLBWX.totalCount;
                        payChannelRow.refundCount = settleReport.summary.channels.DLBWX.refundCount;
                        payChannelRow.amount = settleReport.summary.channels.DLBWX.totalAmount.value;
                        payChannelRow.refundAmount = settleReport.summary.channels.DLBWX.refundAmount == null ? 0.0 : settleReport.summary.channels.DLBWX.refundAmount.value.doubleValue();
                        payChannelRow.fee = settleReport.summary.channels.DLBWX.totalSalesFee.value;
                        payChannelRow.refundFee = settleReport.summary.channels.DLBWX.refundSalesFee.value;
                        payChannelRow.discountCount = settleReport.summary.channels.DLBWX.shopDiscountCount;
                        payChannelRow.discountAmount = settleReport.summary.channels.DLBWX.shopDiscountAmount;
                        payChannelRow.settleAmount = settleReport.summary.channels.DLBWX.settleAmount;
                        rows.add(payChannelRow);
                    }
                    break;
                }
                case 2: {
                    PayChannelRow payChannelRow = new PayChannelRow();
                    payChannelRow.name = "支付宝";
                    if (settleReport.summary.channels.WFTALIPAY == null) {
                        payChannelRow.amount = 0.0;
                        payChannelRow.refundAmount = 0.0;
                    } else {
                        payChannelRow.count = settleReport.summary.channels.WFTALIPAY.totalCount;
                        payChannelRow.refundCount = settleReport.summary.channels.WFTALIPAY.refundCount;
                        payChannelRow.amount = settleReport.summary.channels.WFTALIPAY.totalAmount.value;
                        payChannelRow.refundAmount = settleReport.summary.channels.WFTALIPAY.refundAmount == null ? 0.0 : settleReport.summary.channels.WFTALIPAY.refundAmount.value.doubleValue();
                        payChannelRow.fee = settleReport.summary.channels.WFTALIPAY.totalSalesFee.value;
                        payChannelRow.refundFee = settleReport.summary.channels.WFTALIPAY.refundSalesFee.value;
                        payChannelRow.discountCount = settleReport.summary.channels.WFTALIPAY.shopDiscountCount;
                        payChannelRow.discountAmount = settleReport.summary.channels.WFTALIPAY.shopDiscountAmount;
                        payChannelRow.settleAmount = settleReport.summary.channels.WFTALIPAY.settleAmount;
                        rows.add(payChannelRow);
                    }
                    break;
                }
                case 3: {
                    PayChannelRow payChannelRow = new PayChannelRow();
                    payChannelRow.name = "京东";
                    if (settleReport.summary.channels.JD == null) {
                        payChannelRow.refundAmount = 0.0;
                        payChannelRow.amount = 0.0;
                    } else {
                        payChannelRow.count = settleReport.summary.channels.JD.totalCount;
                        payChannelRow.refundCount = settleReport.summary.channels.JD.refundCount;
                        payChannelRow.amount = settleReport.summary.channels.JD.totalAmount.value;
                        payChannelRow.refundAmount = settleReport.summary.channels.JD.refundAmount == null ? 0.0 : settleReport.summary.channels.JD.refundAmount.value.doubleValue();
                        payChannelRow.fee = settleReport.summary.channels.JD.totalSalesFee.value;
                        payChannelRow.refundFee = settleReport.summary.channels.JD.refundSalesFee.value;
                        payChannelRow.discountCount = settleReport.summary.channels.JD.shopDiscountCount;
                        payChannelRow.discountAmount = settleReport.summary.channels.JD.shopDiscountAmount;
                        payChannelRow.settleAmount = settleReport.summary.channels.JD.settleAmount;
                        rows.add(payChannelRow);
                    }
                    break;
                }
                case 4: {
                    PayChannelRow payChannelRow = new PayChannelRow();
                    payChannelRow.name = "QQ";
                    if (settleReport.summary.channels.QQ == null) {
                        payChannelRow.refundAmount = 0.0;
                        payChannelRow.amount = 0.0;
                    } else {
                        payChannelRow.count = settleReport.summary.channels.QQ.totalCount;
                        payChannelRow.refundCount = settleReport.summary.channels.QQ.refundCount;
                        payChannelRow.amount = settleReport.summary.channels.QQ.totalAmount.value;
                        payChannelRow.refundAmount = settleReport.summary.channels.QQ.refundAmount == null ? 0.0 : settleReport.summary.channels.QQ.refundAmount.value.doubleValue();
                        payChannelRow.fee = settleReport.summary.channels.QQ.totalSalesFee.value;
                        payChannelRow.refundFee = settleReport.summary.channels.QQ.refundSalesFee.value;
                        payChannelRow.discountCount = settleReport.summary.channels.QQ.shopDiscountCount;
                        payChannelRow.discountAmount = settleReport.summary.channels.QQ.shopDiscountAmount;
                        payChannelRow.settleAmount = settleReport.summary.channels.QQ.settleAmount;
                        rows.add(payChannelRow);
                    }
                    break;
                }
            }
        }
        return rows;
    }

    /**
     * Returns exactly five rows in a fixed order: orders, refunds, discounts, trade fee and
     * received amount. Every row's fee is the summary feeAmount, and the last two rows have count
     * -1. orderAmount, refundAmount, discountAmount, feeAmount and receivedAmount must all be
     * non-null.
     */
    public List<PayChannelRow> buildSummaryRows(SettleReport settleReport) {
        List<PayChannelRow> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0: {
                    PayChannelRow tmp = new PayChannelRow();
                    tmp.count = settleReport.summary.orderCount;
                    tmp.amount = settleReport.summary.orderAmount.value;
                    tmp.name = "订单";
                    tmp.fee = settleReport.summary.feeAmount.value;
                    list.add(tmp);
                    break;
                }
                case 1: {
                    PayChannelRow tmp1 = new PayChannelRow();
                    tmp1.count = settleReport.summary.refundCount;
                    tmp1.amount = settleReport.summary.refundAmount.value;
                    tmp1.name = "退款";
                    tmp1.fee = settleReport.summary.feeAmount.value;
                    list.add(tmp1);
                    break;
                }
                case 2: {
                    PayChannelRow tmp2 = new PayChannelRow();
                    tmp2.count = settleReport.summary.discountCount;
                    tmp2.amount = settleReport.summary.discountAmount.value;
                    tmp2.name = "商户优惠";
                    list.add(tmp2);
                    // Setting the fee after add still changes the listed row, because the list
                    // holds the same object.
                    tmp2.fee = settleReport.summary.feeAmount.value;
                    break;
                }
                case 3: {
                    PayChannelRow tmp3 = new PayChannelRow();
                    tmp3.count = -1;
                    tmp3.amount = settleReport.summary.feeAmount.value;
                    tmp3.name = "交易手续费";
                    tmp3.fee = settleReport.summary.feeAmount.value;
                    list.add(tmp3);
                    break;
                }
                case 4: {
                    PayChannelRow tmp4 = new PayChannelRow();
                    tmp4.count = -1;
                    tmp4.name = "实收";
                    tmp4.amount = settleReport.summary.receivedAmount.value;
                    tmp4.fee = settleReport.summary.feeAmount.value;
                    list.add(tmp4);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Brings a decimal string to two places: "0" is returned unchanged, "12" becomes "12.00",
     * "12.5" becomes "12.50", and "12.345" is cut (not rounded) to "12.34".
     */
    public String formatAmount(String amount) {
        if (!amount.equals("0")) {
            if (amount.indexOf(".") == -1) {
                amount = amount + ".00";
            } else {
                // split takes a regular expression, so the dot is escaped; tmp[1] is the fraction
                // part.
                String[] tmp = amount.split("\\.");
                if (tmp.length != 0) {
                    if (tmp[1].length() == 1) {
                        amount = amount + "0";
                    } else if (tmp[1].length() > 2) {
                        amount = tmp[0] + "." + tmp[1].substring(0, 2);
                    }
                }
            }
        }
        return amount;
    }

    /**
     * Prints only for the exact statuses 支付成功 (the 11-entry payment layout, type 0) and 已退款 (the
     * 8-entry refund layout, type 1). Any other status prints nothing.
     */
    public void printOrderInfo(OrderInfo orderInfo) {
        if ("支付成功".equals(orderInfo.getPayStatusValue())) {
            String data[] = new String[11];
            data[0] = orderInfo.getShopName();
            data[1] = orderInfo.getNum();
            data[2] = orderInfo.getCreateTimeValue();
            data[3] = orderInfo.getPayWay();
            data[4] = orderInfo.getPayStatusValue();
            data[5] = orderInfo.getRemark();
            data[6] = orderInfo.getOperator();
            // Amounts get a ￥ prefix through %s, so a null amount prints as ￥null.
            data[7] = String.format("￥%s", orderInfo.getAmount());
            data[8] = String.format("￥%s", orderInfo.getShopVoucher());
            data[9] = String.format("￥%s", orderInfo.getDlbVoucher());
            data[10] = String.format("￥%s", orderInfo.getPayAmount());
            dispatchPrint(data, 0);
        }
        if ("已退款".equals(orderInfo.getPayStatusValue())) {
            String data1[] = new String[8];
            data1[0] = orderInfo.getShopName();
            data1[1] = orderInfo.getNum();
            data1[2] = orderInfo.getCreateTimeValue();
            data1[3] = orderInfo.getPayWay();
            // The refund slip shows 退款成功 in place of the stored status.
            data1[4] = "退款成功";
            data1[5] = orderInfo.getRemark();
            data1[6] = orderInfo.getOperator();
            // The minus sign comes after the currency sign, so an amount of 12.00 gives ￥-12.00.
            data1[7] = String.format("￥%s", "-" + orderInfo.getAmount());
            dispatchPrint(data1, 1);
        }

    }

    /**
     * Hands the layout chosen by type to PrintExecutor and returns at once: 0 is the payment slip,
     * 1 the refund slip, 2 the card-sales slip and 3 the detail list. Any other type prints
     * nothing, and the array is read later inside the Runnable.
     */
    public void dispatchPrint(final String[] paramos, final int type) {
        PrintExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (type == 0) {
                        printPaymentSuccess(paramos);
                    }
                    if (type == 1) {
                        printRefundSuccess(paramos);
                    }
                    if (type == 2) {
                        printSalesCard(paramos);
                    }

                    if (type == 3) {
                        printDetailList(paramos);
                    }

                } catch (JSONException localJSONException) {
                    toast("打印参数构建异常");
                } catch (Exception localException) {
                    toast("打印机系统异常");
                }
            }
        });
    }

    private void printDetailList(String[] data) throws Exception {
        LogUtils2.warn("*text", data[0]);

        // Recovers the channel count from the 10 + 13n layout that printQueryResult builds: 36
        // entries give (36 - 9) / 13 = 2. Entry k (1 to 13) of channel i sits at i*13 + 9 + k.
        int count = (data.length - 9) / 13;
        printLine("明细\n" + data[0]);
        printDivider();
        for (int i = 0; i < count; i++) {

            printRefundRow("笔数", "金额", "手续费");
            // The first row has the channel name, count, amount and the fee with a leading minus.
            // The next rows hold the refund label, count, negated amount and fee, then the
            // discount label, count, amount and placeholder, and finally the channel's settle
            // amount.
            printFourColumns("" + data[i * 13 + 9 + 1],
                    "" + data[i * 13 + 9 + 2], "" + data[i * 13 + 9 + 3], "-" + data[i * 13 + 9 + 4]);
            printFourColumns("" + data[i * 13 + 9 + 5],
                    "" + data[i * 13 + 9 + 6], "-" + data[i * 13 + 9 + 7], "" + data[i * 13 + 9 + 8]);
            printFourColumns("" + data[i * 13 + 9 + 9],
                    "" + data[i * 13 + 9 + 10], "" + data[i * 13 + 9 + 11], "" + data[i * 13 + 9 + 12]);
            printSettleAmount("" + data[i * 13 + 9 + 13]);
            printer.a();

        }
        // The summary uses fixed indexes 1–9: orders with +, then refunds, discounts and the fee
        // with -, and index 9, the received amount, as the final settle figure.
        printLine("汇总");
        printDivider();
        printTwoColumns("笔数", "金额");
        printThreeColumns("订单", data[1], "+" + data[2]);
        printThreeColumns("退款", data[3], "-" + data[4]);
        printThreeColumns("商户优惠", data[5], "-" + data[6]);
        // Index 8 holds the fee amount, and its count column is always --.
        printThreeColumns("交易手续费", "--", "-" + data[8]);
        printSettleAmount(data[9]);
        printer.a(4);
        printer.a();
    }

    /**
     * Expects the 11-entry array from printOrderInfo: 0 shop, 1 order number, 2 time, 3 pay way, 4
     * status, 5 remark, 6 operator, and 7–10 the four ￥ amounts in the order they are printed.
     */
    private void printPaymentSuccess(String[] data) throws Exception {
        printer.a("支付成功\n", j.a_2.SONG, j.b_2.LARGE, j.c_2.BOLD);
        printer.a("----------------------------------------------\n", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a("店铺名称：" + data[0] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        // Unlike the refund slip, this slip puts the order number on its own line after the label.
        printer.a("订单编号：\n" + data[1] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("订单金额：" + data[7] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("商品优惠：" + data[8] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("乐付通补贴：" + data[9] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("实收金额：" + data[10] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("----------------------------------------------\n", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a("订单状态：" + data[4] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("交易时间：" + data[2] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("付款银行：" + data[3] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("----------------------------------------------\n", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a("操作员：" + data[6] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("备注：" + data[5] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a(4);
        printer.a();
    }

    /**
     * Expects the 8-entry array from printOrderInfo. Positions 0–6 match the payment slip, and
     * index 7 is the negative refund amount.
     */
    private void printRefundSuccess(String[] data) throws Exception {
        printer.a("退款成功\n", j.a_2.SONG, j.b_2.LARGE, j.c_2.BOLD);
        printer.a("----------------------------------------------\n", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a("店铺名称：" + data[0] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("订单编号：" + data[1] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("退款金额：" + data[7] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("----------------------------------------------\n", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a("订单状态：" + data[4] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("交易时间：" + data[2] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("付款银行：" + data[3] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("----------------------------------------------\n", j.a_2.SONG, j.b_2.SMALL, j.c_2.NORMAL);
        printer.a("操作员：" + data[6] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a("备注：" + data[5] + "\n", j.a_2.SONG, j.b_2.MEDIUM, j.c_2.NORMAL);
        printer.a(4);
        printer.a();
    }
}
