/*
 * Public fields for one group's order and refund counts and money sums, plus a resource id.
 */
package com.rennelio.customer.domain;

public class GroupDataBean {
    public String name;
    public int count;
    public Double money;
    public int refundCount; // 退款单数
    public Double refundMoney; // 退款金额
    public int resId; // 资源ID
}
