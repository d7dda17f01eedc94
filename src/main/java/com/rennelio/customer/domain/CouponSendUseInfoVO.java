/*
 * Holds one row of coupon figures, a date with grantCount and useCount, all as Strings, so counts
 * are never parsed here and reach callers exactly as set.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

public class CouponSendUseInfoVO implements Serializable {

    private String grantCount;
    private String useCount;
    private String date;


    public String getGrantCount() {
        return grantCount;
    }

    public void setGrantCount(String grantCount) {
        this.grantCount = grantCount;
    }

    public String getUseCount() {
        return useCount;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
