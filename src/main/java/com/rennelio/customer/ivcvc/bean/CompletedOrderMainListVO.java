/*
 * Holds one response page of self-order orders as the server sends it, with each order's goods
 * nested inside. The classes are Serializable so that an order can travel in an Intent extra.
 */
package com.rennelio.customer.ivcvc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of self-order orders: the orders with their goods, and the count of orders waiting to be
 * taken. A missing list reads as empty.
 */
public class CompletedOrderMainListVO implements Serializable {
    /**
     * The element type is the nested class List, which shadows java.util.List in this file; that
     * is why the qualified name is used.
     */
    private java.util.List<List> list;
    private int countData;

    public java.util.List<List> getList() {
        // Returns a fresh empty list each time the field is null, so items added to the returned
        // list are not kept.
        return list == null ? new ArrayList<List>() : list;
    }

    public int getCountData() {
        return countData;
    }

    /** One order. */
    public static class List implements Serializable {
        /**
         * This order code is what the refund list and the adapter's taps carry as the order's
         * code.
         */
        private String orderCode;
        private String takeNumber;
        /**
         * Amounts stay as strings and go into text and request parameters without any arithmetic.
         */
        private String totalPrice;
        private String realPrice;
        private String lessMoney;
        private String addTime;
        private String lboxFee;
        private String refundMoney;
        /**
         * Defaults to 0 when it is never set.
         */
        private int isRefund;
        private String makeOrdersID;
        private String remark;
        private java.util.List<GoodsFormat> goods_format;

        public String getOrderCode() {
            return orderCode;
        }

        public String getTakeNumber() {
            return takeNumber;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getLessMoney() {
            return lessMoney;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getLboxFee() {
            return lboxFee;
        }

        public String getRefundMoney() {
            return refundMoney;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public String getMakeOrdersID() {
            return makeOrdersID;
        }

        public String getRemark() {
            return remark;
        }

        public java.util.List<GoodsFormat> getGoods_format() {
            // Follows the same null rule as getList: an order without goods yields a new empty
            // list.
            return goods_format == null ? new ArrayList<GoodsFormat>() : goods_format;
        }

        /** One line of goods of an order. */
        public static class GoodsFormat implements Serializable {
            private String goodsName;
            private String price;
            private String num;
            private String tags;

            public String getGoodsName() {
                return goodsName;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
