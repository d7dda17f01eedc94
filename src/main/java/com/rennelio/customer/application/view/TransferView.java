/*
 * Screen contract: progress display plus a callback once a submission succeeds.
 */
package com.rennelio.customer.application.view;

import com.rennelio.customer.base.view.ProgressView;

public interface TransferView extends ProgressView {
    void onSubmitSuccess();
}
