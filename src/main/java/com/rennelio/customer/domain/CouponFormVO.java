/*
 * Collects coupon form fields through setters and turns them into a JSON request body in
 * toJsonString. Getters for amount and leastAmount return AmountFormatter output, getName turns
 * null into an empty string, and the rest return what was set. toJsonString needs useBeginHour and
 * useEndHour set first, since it parses them before the try block.
 */
package com.rennelio.customer.domain;

import android.util.Log;

import com.rennelio.customer.util.AmountFormatter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFormVO implements Serializable {
    private String name;// 优惠劵名称
    private String amount;// 优惠劵面值
    private String validDayCount; //有效天数
    private String userDayCount;// 未消费天数
    private String leastAmount;// 优惠劵使用最低金额
    private String description;// 使用说明
    private String useBeginHour;// 使用时间开始
    private String useEndHour;// 使用时间结束
    private String customerNum;// 用户编号
    private String shopNum;//门店编号

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return AmountFormatter.format(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getValidDayCount() {
        return validDayCount;
    }

    public void setValidDayCount(String validDayCount) {
        this.validDayCount = validDayCount;
    }

    public String getUserDayCount() {
        return userDayCount;
    }

    public void setUserDayCount(String userDayCount) {
        this.userDayCount = userDayCount;
    }

    public String getLeastAmount() {
        return AmountFormatter.format(leastAmount);
    }

    public void setLeastAmount(String leastAmount) {
        this.leastAmount = leastAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUseBeginHour() {
        return useBeginHour;
    }

    public void setUseBeginHour(String useBeginHour) {
        this.useBeginHour = useBeginHour;
    }

    public String getUseEndHour() {
        return useEndHour;
    }

    public void setUseEndHour(String useEndHour) {
        this.useEndHour = useEndHour;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    /**
     * Several JSON keys differ from field names: validDayCount goes out as voucherValidPeriod,
     * userDayCount as notConsumeDayCount and leastAmount as leastConsumeAmount; customerNum is
     * never sent.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        // Keeps only the text before the first colon, then Integer.valueOf drops leading zeros, so
        // "09:30" becomes "9". A null hour or a non-numeric part throws here, outside the try, so
        // that exception reaches the caller.
        String begin = useBeginHour.split(":")[0];
        begin = String.valueOf(Integer.valueOf(begin));
        String end = useEndHour.split(":")[0];
        end = String.valueOf(Integer.valueOf(end));
        try {
            jsonObject.put("name", name);
            // Amounts are formatted from the raw fields, matching what getAmount and
            // getLeastAmount return.
            jsonObject.put("amount", AmountFormatter.format(amount));
            jsonObject.put("voucherValidPeriod", validDayCount);
            jsonObject.put("notConsumeDayCount", userDayCount);
            jsonObject.put("leastConsumeAmount", AmountFormatter.format(leastAmount));
            jsonObject.put("description", description);
            jsonObject.put("useBeginHour", begin);
            jsonObject.put("useEndHour", end);
            jsonObject.put("shopNum", shopNum);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("dlb_log", "put value to json failed!");
        }
        return jsonObject.toString();
    }
}
