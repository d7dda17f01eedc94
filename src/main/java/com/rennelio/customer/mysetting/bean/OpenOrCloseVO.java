/*
 * Carries one scanned machine number. It is set in the constructor and only read afterwards.
 */
package com.rennelio.customer.mysetting.bean;

/**
 * 扫码结果事件: 扫码页把扫到的台牌内容交给通知管理页
 */
public class OpenOrCloseVO {
    private String machNumber;

    public OpenOrCloseVO(String machNumber) {
        this.machNumber = machNumber;
    }

    public String getMachNumber() {
        return machNumber;
    }
}
