/*
 * Plain holder for a card-sales report: the time range as start and end strings, plus a nested
 * Summary whose counts, amounts, fees and settled sums are all kept as strings.
 */
package com.rennelio.customer.print.bean;

/**
 * Card-sales report of a time range.
 */
public class DetailReport {
    public String startTime;
    public String endTime;
    public Summary summary;

    public static class Summary {
        public String cardSaleCount, cardSaleFaceValue, cardSaleReceived, memberCardCount, memberCardAmount,
                wechatCount, wechatAmount, consumeTotalAmount, cardSaleFee, cardSaleSettle, wechatFee,
                wechatSettle, totalReceived, totalFee, totalSettle;
    }
}
