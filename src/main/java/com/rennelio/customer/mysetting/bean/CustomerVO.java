/*
 * A plain holder for the merchant's name, region, industry and settlement bank account.
 */
package com.rennelio.customer.mysetting.bean;

/**
 * 商户信息 (/v1/app/customer/info)
 */
public class CustomerVO {
    public String fullName;
    public String province;
    public String city;
    public String industry;
    public String bankAccountName;
    public String bankName;
    public String bankAccountNum;
}
