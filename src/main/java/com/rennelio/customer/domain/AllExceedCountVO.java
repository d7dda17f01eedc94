/*
 * Parses exceedcount on each call, so null or non-numeric text throws NumberFormatException; "0"
 * gives overLimited false.
 */
package com.rennelio.customer.domain;

/**
 * 全部张数优惠券次数
 */
public class AllExceedCountVO {
    private String exceedcount;

    public boolean overLimited() {
        return Integer.parseInt(exceedcount) > 0;
    }

    public int getExceedcount() {
        return Integer.parseInt(exceedcount);
    }
}
