package com.rennelio.customer.invoice.bean;

import java.io.Serializable;

/**
 * The merchant's invoice application: its status (NOTAPPLIED, APPLIED, REJECTED, PASSED) and what was applied for.
 */
public class InvoiceApplyVO implements Serializable {
    private String status;
    public String title;
    public String taxNum;
    public String email;

    public String getStatus() {
        return status;
    }
}
