/*
 * Carries coupon statistics in one nested StatisticInfo object, and Gson binds each field to the
 * JSON key named in its @SerializedName annotation. Counts are int while amounts and rates are
 * String, so an absent count reads as 0 but an absent amount or rate reads as null. Every accessor
 * only reads or writes its own field; nothing is computed, checked or formatted.
 */
package com.rennelio.customer.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllCouponStatisticVO implements Serializable{

    /**
     * The whole nested object comes from the "statisticInfo" key; if the response lacks it,
     * getStatisticInfo returns null and callers must check before reading counts.
     */
    @SerializedName("statisticInfo")
    private StatisticInfo statisticInfo;

    public StatisticInfo getStatisticInfo() {
        return statisticInfo;
    }

    public void setStatisticInfo(StatisticInfo statisticInfo) {
        this.statisticInfo = statisticInfo;
    }

    /**
     * Static, so it can be created without an enclosing AllCouponStatisticVO instance.
     */
    public static class StatisticInfo{
        /**
         * The receive fields set the layout the others repeat: an int count, a String amount, then
         * the same pair again under the CurrentDay keys.
         */
        @SerializedName("receiveCount")
        private int receiveCount;
        @SerializedName("receiveAmount")
        private String receiveAmount;
        @SerializedName("receiveCountCurrentDay")
        private int receiveCountCurrentDay;
        @SerializedName("receiveAmountCurrentDay")
        private String receiveAmountCurrentDay;
        /**
         * shareRate, like useRate below, stays a String, so the value keeps whatever precision and
         * symbols the JSON held.
         */
        @SerializedName("shareCount")
        private int shareCount;
        @SerializedName("shareRate")
        private String shareRate;
        /**
         * The used and given fields follow the receive layout exactly; each annotation key equals
         * its field name, so renaming a field is safe only if the annotation keeps the old key.
         */
        @SerializedName("usedCount")
        private int usedCount;
        @SerializedName("usedAmount")
        private String usedAmount;
        @SerializedName("usedCountCurrentDay")
        private int usedCountCurrentDay;
        @SerializedName("usedAmountCurrentDay")
        private String usedAmountCurrentDay;
        @SerializedName("givenCount")
        private int givenCount;
        @SerializedName("givenAmount")
        private String givenAmount;
        @SerializedName("givenCountCurrentDay")
        private int givenCountCurrentDay;
        @SerializedName("givenAmountCurrentDay")
        private String givenAmountCurrentDay;
        @SerializedName("useRate")
        private String useRate;

        /**
         * Amount getters return the raw text without AmountFormatter, unlike AccountMoneyInfo, so
         * any display formatting must happen at the caller.
         */
        public String getReceiveAmount() {
            return receiveAmount;
        }

        public void setReceiveAmount(String receiveAmount) {
            this.receiveAmount = receiveAmount;
        }

        public String getReceiveAmountCurrentDay() {
            return receiveAmountCurrentDay;
        }

        public void setReceiveAmountCurrentDay(String receiveAmountCurrentDay) {
            this.receiveAmountCurrentDay = receiveAmountCurrentDay;
        }

        /**
         * int getters give 0 when the key was missing, which cannot be told apart from a real
         * zero.
         */
        public int getReceiveCount() {
            return receiveCount;
        }

        public void setReceiveCount(int receiveCount) {
            this.receiveCount = receiveCount;
        }

        public int getReceiveCountCurrentDay() {
            return receiveCountCurrentDay;
        }

        public void setReceiveCountCurrentDay(int receiveCountCurrentDay) {
            this.receiveCountCurrentDay = receiveCountCurrentDay;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public String getShareRate() {
            return shareRate;
        }

        public void setShareRate(String shareRate) {
            this.shareRate = shareRate;
        }

        public String getUsedAmount() {
            return usedAmount;
        }

        public void setUsedAmount(String usedAmount) {
            this.usedAmount = usedAmount;
        }

        public String getUsedAmountCurrentDay() {
            return usedAmountCurrentDay;
        }

        public void setUsedAmountCurrentDay(String usedAmountCurrentDay) {
            this.usedAmountCurrentDay = usedAmountCurrentDay;
        }

        public int getUsedCount() {
            return usedCount;
        }

        public void setUsedCount(int usedCount) {
            this.usedCount = usedCount;
        }

        public int getUsedCountCurrentDay() {
            return usedCountCurrentDay;
        }

        public void setUsedCountCurrentDay(int usedCountCurrentDay) {
            this.usedCountCurrentDay = usedCountCurrentDay;
        }

        public String getGivenAmount() {
            return givenAmount;
        }

        public void setGivenAmount(String givenAmount) {
            this.givenAmount = givenAmount;
        }

        public String getGivenAmountCurrentDay() {
            return givenAmountCurrentDay;
        }

        public void setGivenAmountCurrentDay(String givenAmountCurrentDay) {
            this.givenAmountCurrentDay = givenAmountCurrentDay;
        }

        public int getGivenCount() {
            return givenCount;
        }

        public void setGivenCount(int givenCount) {
            this.givenCount = givenCount;
        }

        public int getGivenCountCurrentDay() {
            return givenCountCurrentDay;
        }

        public void setGivenCountCurrentDay(int givenCountCurrentDay) {
            this.givenCountCurrentDay = givenCountCurrentDay;
        }

        public String getUseRate() {
            return useRate;
        }

        public void setUseRate(String useRate) {
            this.useRate = useRate;
        }
    }
}
