/*
 * Holds three totals, each wrapped in an Amount with one string value, plus rows that pair a date
 * with its amount.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

/**
 * 断面结算明细：交易金额、结算金额、手续费与包含的日期
 */
public class GroupQueryInfo {
    public Amount amount;
    public Amount endAmount;
    public Amount fixedFeeAmount;
    public List<DateBean> dateList;

    public static class Amount {
        public String value;
    }

    public static class DateBean {
        public String date;
        public String amount;
    }
}
