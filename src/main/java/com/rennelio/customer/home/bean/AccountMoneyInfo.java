/*
 * Holds an account's balance and its settled and unsettled earnings as strings. Each getter passes
 * the stored value through NetworkUtils.nullToEmpty, and each setter stores its argument
 * unchanged.
 */
package com.rennelio.customer.home.bean;

import com.rennelio.customer.utils.NetworkUtils;

public class AccountMoneyInfo {
    /**余额*/
    private String banlance;
    /**已结算收益*/
    private String settleAmount;
    /**待结算收益*/
    private String unsettleAmount;

    public String getBanlance() {
        // All three getters return the result of nullToEmpty rather than the raw field. Callers
        // therefore never read the field directly.
        return NetworkUtils.nullToEmpty(banlance);
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public String getSettleAmount() {
        return NetworkUtils.nullToEmpty(settleAmount);
    }

    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }

    public String getUnsettleAmount() {
        return NetworkUtils.nullToEmpty(unsettleAmount);
    }

    public void setUnsettleAmount(String unsettleAmount) {
        this.unsettleAmount = unsettleAmount;
    }
}
