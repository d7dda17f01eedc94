/*
 * Both values are text; HomeAdapter passes this object to its order row.
 */
package com.rennelio.customer.home.bean;

/**
 * 今日收款：笔数与金额
 */
public class TodayDataVO {
    public String totalCount;
    public String totalAmount;
}
