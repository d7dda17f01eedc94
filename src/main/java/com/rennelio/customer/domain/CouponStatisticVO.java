/*
 * Holds five coupon statistic values as Strings with plain getters and setters; nothing is
 * computed or checked.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

public class CouponStatisticVO implements Serializable {

    /**
     * These counts are Strings, not ints, so a missing value stays null rather than becoming 0,
     * and any arithmetic needs parsing by the caller.
     */
    private String grantCount;
    private String receivedCount;
    private String usedCount;
    /**
     * receivedRate and useRate come back exactly as set, with no formatting or percent sign added.
     */
    private String receivedRate;
    private String useRate;

    public String getGrantCount() {
        return grantCount;
    }

    public void setGrantCount(String grantCount) {
        this.grantCount = grantCount;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(String receivedCount) {
        this.receivedCount = receivedCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    public String getReceivedRate() {
        return receivedRate;
    }

    public void setReceivedRate(String receivedRate) {
        this.receivedRate = receivedRate;
    }

    public String getUseRate() {
        return useRate;
    }

    public void setUseRate(String useRate) {
        this.useRate = useRate;
    }
}
