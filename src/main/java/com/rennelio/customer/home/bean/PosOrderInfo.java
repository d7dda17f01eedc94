/*
 * Plain holder of string fields for a POS order, including login credentials, order numbers and a
 * notify URL.
 */
package com.rennelio.customer.home.bean;

public class PosOrderInfo {
    public String device;

    public String loginId;

    public String password;

    public String POS;

    public String appVersion;

    public String orderNum;

    public String detailPosOrderNumber;

    public String notifyUrl;

}
