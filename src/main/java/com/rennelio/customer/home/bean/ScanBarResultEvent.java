/*
 * Event carrying a scan result: type is public and can be changed, while the pay amount and the
 * result text are set once in the constructor and read through getters.
 */
package com.rennelio.customer.home.bean;

/**
 * 扫码结果：type 0 为收款付款码
 */
public class ScanBarResultEvent {
    public int type;
    private String payAmount;
    private String result;

    public ScanBarResultEvent(int type, String payAmount, String result) {
        this.type = type;
        this.payAmount = payAmount;
        this.result = result;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getResult() {
        return result;
    }
}
