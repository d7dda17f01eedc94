/*
 * Carries the device's serial code, snCode, as text.
 */
package com.rennelio.customer.home.bean;

/**
 * POS 设备信息
 */
public class PosDeviceInfo {
    public String snCode;
}
