/*
 * Serializable record of one shop's name, number, horn id and bound flag.
 */
package com.rennelio.customer.mysetting.bean;

import java.io.Serializable;

/**
 * 店铺云喇叭绑定状态
 */
public class ListBeanVO implements Serializable {
    public String shopName;
    public String shopNum;
    public String hornId;
    public boolean bindStatus;
}
