/*
 * Maps a voucher activity response onto a nested ActivityDetail, with Gson binding each field to
 * the JSON key in its @SerializedName. All scalar values stay as raw Strings, and givingDay and
 * shopList are lists read and written as is. Getters return fields unchanged, so a missing key
 * reads as null, including both lists.
 */
package com.rennelio.customer.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 代金券详情
 */
public class CouponReduceVO {

    /**
     * The "activityDetail" key carries the nested object; without it the getter returns null.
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
     * Static, so it can be built without an enclosing CouponReduceVO.
     */
    public static class ActivityDetail {

        /**
         * activityTime, costSide and givingTime are kept exactly as sent, with no parsing.
         */
        @SerializedName("activityTime")
        private String activityTime;
        @SerializedName("costSide")
        private String costSide;

        @SerializedName("givingTime")
        private String givingTime;
        /**
         * Amount values here are not passed through AmountFormatter, unlike CouponDetailInfo, so
         * callers get the unformatted text.
         */
        @SerializedName("leastConsumeAmount")
        private String leastConsumeAmount;
        @SerializedName("name")
        private String name;
        @SerializedName("totalAmount")
        private String totalAmount;
        @SerializedName("voucherAmount")
        private String voucherAmount;
        /**
         * givingDay is a list of plain strings; shopList reuses ShopInfo entries.
         */
        @SerializedName("givingDay")
        private List<String> givingDay;
        @SerializedName("shopList")
        private List<ShopInfo> shopList;

        public String getActivityTime() {
            return activityTime;
        }

        public void setActivityTime(String activityTime) {
            this.activityTime = activityTime;
        }

        public String getCostSide() {
            return costSide;
        }

        public void setCostSide(String costSide) {
            this.costSide = costSide;
        }

        public String getGivingTime() {
            return givingTime;
        }

        public void setGivingTime(String givingTime) {
            this.givingTime = givingTime;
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

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getVoucherAmount() {
            return voucherAmount;
        }

        public void setVoucherAmount(String voucherAmount) {
            this.voucherAmount = voucherAmount;
        }

        /**
         * The list getters hand back the stored list itself, so changes made by a caller affect
         * this object.
         */
        public List<String> getGivingDay() {
            return givingDay;
        }

        public void setGivingDay(List<String> givingDay) {
            this.givingDay = givingDay;
        }

        public List<ShopInfo> getShopList() {
            return shopList;
        }

        public void setShopList(List<ShopInfo> shopList) {
            this.shopList = shopList;
        }
    }
}
