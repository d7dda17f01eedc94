/*
 * Total, today and thirty-day member counts, each as text.
 */
package com.rennelio.customer.home.bean;

/**
 * 会员统计
 */
public class TopMemberCountVO {
    public String totalCount;
    public String todayCount;
    public String thirtyCount;
}
