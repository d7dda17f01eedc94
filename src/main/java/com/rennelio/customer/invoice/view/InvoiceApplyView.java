/*
 * Screen contract for invoice submission: ProgressView's methods plus a notice that applying
 * succeeded.
 */
package com.rennelio.customer.invoice.view;

import com.rennelio.customer.base.view.ProgressView;

public interface InvoiceApplyView extends ProgressView {
    void onApplySuccess();
}
