/*
 * Maps a shared-coupon detail response onto a nested ActivityDetail, with Gson binding each field
 * to the key given in its @SerializedName. Scalar values, including amounts, rules and times, stay
 * as raw Strings, and shopList and useDay are lists. Accessors return and store fields unchanged,
 * so an absent key reads as null.
 */
package com.rennelio.customer.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分享优惠券详情
 */
public class CouponShareVO {
    /**
     * Only the "activityDetail" key is read at the top level; a response without it leaves
     * getActivityDetail returning null.
     */
    @SerializedName("activityDetail")
    private ActivityDetail activityDetail;

    public ActivityDetail getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(ActivityDetail activityDetail) {
        this.activityDetail = activityDetail;
    }

    /**
     * Static, so instances need no enclosing CouponShareVO; it shares field names such as
     * activityTime with CouponReduceVO.ActivityDetail but is a separate type.
     */
    public static class ActivityDetail {

        @SerializedName("activityTime")
        private String activityTime;
        /**
         * leastConsumeAmount and voucherAmount are returned as sent, without the AmountFormatter
         * step used by CouponDetailInfo.
         */
        @SerializedName("leastConsumeAmount")
        private String leastConsumeAmount;
        @SerializedName("name")
        private String name;
        /**
         * useRule, useTime and validDay are free strings; no format or range is checked here.
         */
        @SerializedName("useRule")
        private String useRule;
        @SerializedName("useTime")
        private String useTime;
        @SerializedName("validDay")
        private String validDay;
        @SerializedName("voucherAmount")
        private String voucherAmount;
        /**
         * voucherNum is a String, so leading zeros or letters in it survive.
         */
        @SerializedName("voucherNum")
        private String voucherNum;
        @SerializedName("shopList")
        private List<ShopInfo> shopList;
        @SerializedName("useDay")
        private List<String> useDay;

        public String getActivityTime() {
            return activityTime;
        }

        public void setActivityTime(String activityTime) {
            this.activityTime = activityTime;
        }

        public String getLeastConsumeAmount() {
            return leastConsumeAmount;
        }

        public void setLeastConsumeAmount(String leastConsumeAmount) {
            this.leastConsumeAmount = leastConsumeAmount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUseRule() {
            return useRule;
        }

        public void setUseRule(String useRule) {
            this.useRule = useRule;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getValidDay() {
            return validDay;
        }

        public void setValidDay(String validDay) {
            this.validDay = validDay;
        }

        public String getVoucherAmount() {
            return voucherAmount;
        }

        public void setVoucherAmount(String voucherAmount) {
            this.voucherAmount = voucherAmount;
        }

        public String getVoucherNum() {
            return voucherNum;
        }

        public void setVoucherNum(String voucherNum) {
            this.voucherNum = voucherNum;
        }

        /**
         * Both list getters return the stored list itself, so a caller's edits change this object,
         * and a missing key yields null rather than an empty list.
         */
        public List<ShopInfo> getShopList() {
            return shopList;
        }

        public void setShopList(List<ShopInfo> shopList) {
            this.shopList = shopList;
        }

        public List<String> getUseDay() {
            return useDay;
        }

        public void setUseDay(List<String> useDay) {
            this.useDay = useDay;
        }
    }
}
