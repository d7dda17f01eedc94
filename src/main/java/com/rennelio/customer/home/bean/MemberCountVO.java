/*
 * Keeps the member count as text, not a number, behind a getter and a setter.
 */
package com.rennelio.customer.home.bean;

/**
 * 会员数（count）。
 */
public class MemberCountVO {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
