/*
 * Lists ended vouchers through VoucherAdapter: setVouchers replaces the rows, addVouchers appends
 * a further page, and a tapped row goes to the registered listener's openVoucherManage.
 */
package com.rennelio.customer.rouleau.adapter;

import android.content.Context;

import com.rennelio.customer.rouleau.domain.OffVoucherList;

import java.util.List;

/**
 * 已结束的券列表；点一行交给监听者。
 */
public class OffVoucherAdapter extends VoucherAdapter<OffVoucherList.VoucherList> {
    private OnVoucherClickListener listener;

    public OffVoucherAdapter(Context context, List<OffVoucherList.VoucherList> vouchers) {
        super(context, vouchers);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns taps off.
     */
    public void setOnVoucherClickListener(OnVoucherClickListener listener) {
        this.listener = listener;
    }

    public void setVouchers(List<OffVoucherList.VoucherList> list) {
        replace(list);
    }

    public void addVouchers(List<OffVoucherList.VoucherList> list) {
        append(list);
    }

    @Override
    void onVoucherClick(OffVoucherList.VoucherList voucher) {
        // Without a listener, taps are ignored.
        if (listener != null) {
            listener.openVoucherManage(voucher);
        }
    }

    public interface OnVoucherClickListener {
        void openVoucherManage(OffVoucherList.VoucherList voucher);
    }
}
