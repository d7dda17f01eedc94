/*
 * Holds a settlement report: a time range, a Summary of order, refund and discount counts with
 * boxed amounts, and a Channels object that has one fixed field per pay channel rather than a
 * list.
 */
package com.rennelio.customer.print.bean;

/**
 * Settlement report of a time range, with one entry per pay channel.
 */
public class SettleReport {
    public String startTime;
    public String endTime;
    public Summary summary;

    public static class Summary {
        public int orderCount, refundCount, discountCount;
        public Amount orderAmount, refundAmount, discountAmount, feeAmount, receivedAmount;
        public Channels channels;
    }

    public static class Channels {
        public Channel WFT, DLBWX, WFTALIPAY, JD, QQ;
    }

    public static class Channel {
        public int totalCount, refundCount;
        public Amount totalAmount, totalSalesFee, refundSalesFee, refundAmount;
        public String shopDiscountCount, shopDiscountAmount, settleAmount;
    }

    public static class Amount {
        /**
         * Boxed Double, so it can be null, and unboxing a null value throws NullPointerException.
         */
        public Double value;
    }
}
