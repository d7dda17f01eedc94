package com.rennelio.customer.certification.bean;

/**
 * The completion state: status "error" asks for photos; notify tells the merchant was told.
 */
public class CompletionVO {
    private String status;
    private boolean notify;

    public String getStatus() {
        return status;
    }

    public boolean isNotify() {
        return notify;
    }
}
