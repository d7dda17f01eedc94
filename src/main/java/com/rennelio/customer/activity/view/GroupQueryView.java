/*
 * Screen contract for a group query: three result lists to show, or an empty state.
 */
package com.rennelio.customer.activity.view;

import java.util.List;

public interface GroupQueryView extends BaseView {
    void showResult(List totalAmounts, List successOrders, List refundAmounts);

    void showEmpty();
}
