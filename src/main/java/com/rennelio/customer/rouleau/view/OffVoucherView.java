/*
 * Receives a page of ended vouchers with a loadMore flag, plus ProgressView handling.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.OffVoucherList;

import java.util.List;

public interface OffVoucherView extends ProgressView {
    void showVouchers(List<OffVoucherList.VoucherList> vouchers, boolean loadMore);
}
