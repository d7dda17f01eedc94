/*
 * Holds the current day's count as a string field.
 */
package com.rennelio.customer.base.bean;

public class currentDayCountVo {
    public String count;
}
