/*
 * Turns raw coupon lifecycle strings into display text: null or empty values become "--", the
 * amount goes through AmountFormatter.format, and status codes become Chinese labels.
 */
package com.rennelio.customer.domain;

import android.text.TextUtils;

import com.rennelio.customer.util.AmountFormatter;

import java.io.Serializable;

/**
 * 优惠券生命周期
 */
public class CouponLifeVO implements Serializable {
    private String beginTime;
    private String endTime;
    private String status;//状态：VALID（进行中） PAUSE（暂停） EXPIRED（结束）
    private String amount;//优惠券面值
    private String createTime;//创建时间
    private String grantDayCount;//派发天数

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    private String filterEmpty(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }

    public String getBeginTime() {
        return filterEmpty(beginTime);
    }

    public String getEndTime() {
        return filterEmpty(endTime);
    }

    public String getCreateTime() {
        return filterEmpty(createTime);
    }

    public String getAmount() {
        return AmountFormatter.format(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * "PAUSE" gives "暂停", "EXPIRED" gives "结束", null gives "--", and an unknown code such as
     * "DRAFT" is returned unchanged.
     */
    public String getStatus() {
        return "VALID".equals(status) ? "进行中" : "PAUSE".equals(status) ? "暂停" : "EXPIRED".equals(status) ? "结束" :filterEmpty(status);
    }

    public String getGrantDayCount() {
        return filterEmpty(grantDayCount);
    }
}
