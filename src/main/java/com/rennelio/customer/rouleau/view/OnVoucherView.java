/*
 * Receives a page of running vouchers with a loadMore flag, plus ProgressView handling.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.OnVoucherList;

import java.util.List;

public interface OnVoucherView extends ProgressView {
    void showVouchers(List<OnVoucherList.VoucherList> vouchers, boolean loadMore);
}
