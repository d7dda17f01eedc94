package com.rennelio.customer.invoice.view;

import com.rennelio.customer.invoice.bean.InvoiceApplyVO;

/**
 * Receives the invoice application's state.
 */
public interface InvoiceCallback {
    void invoiceDetail(InvoiceApplyVO vo);

    void showToastInfo(String info);
}
