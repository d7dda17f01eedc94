/*
 * Exposes coupon detail fields through getters only; amount and leastAmount go through
 * AmountFormatter.format on each read, and the other strings return as stored.
 */
package com.rennelio.customer.domain;

import com.rennelio.customer.util.AmountFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponDetailInfo implements Serializable {
    private String name;
    private String voucherValidPeriod;
    private String amount;//面值
    private String leastAmount;//最低消费
    private String useHour;//使用时段
    private String validDayCount;//有效期
    //使用说明
    private String desc;
    private List<ShopInfo> shopList;

    public String getName() {
        return name;
    }

    public String getVoucherValidPeriod() {
        return voucherValidPeriod;
    }

    public String getAmount() {
        return AmountFormatter.format(amount);
    }

    public String getLeastAmount() {
        return AmountFormatter.format(leastAmount);
    }

    public String getUseHour() {
        return useHour;
    }

    public String getValidDayCount() {
        return validDayCount;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns a new empty list when shopList is null, so changes to that list are not kept in this
     * object.
     */
    public List<ShopInfo> getShopList() {
        return shopList == null ? new ArrayList<ShopInfo>() : shopList;
    }
}
