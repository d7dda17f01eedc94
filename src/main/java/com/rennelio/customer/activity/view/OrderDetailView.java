/*
 * Screen contract for the order detail, adding only a callback for a successful refund.
 */
package com.rennelio.customer.activity.view;

public interface OrderDetailView extends BaseView {
    void onRefundSuccess();
}
