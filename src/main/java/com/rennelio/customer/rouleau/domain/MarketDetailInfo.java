/*
 * Detail of one activity: its name, status, begin and end times and shop count.
 */
package com.rennelio.customer.rouleau.domain;

public class MarketDetailInfo {
    public String name;
    public String status;
    public String beginTime;
    public String endTime;
    public String shopCount;
}
