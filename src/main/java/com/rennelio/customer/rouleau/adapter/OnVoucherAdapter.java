/*
 * Lists running vouchers through VoucherAdapter: setData replaces the rows, addData appends a
 * further page, and a tapped row goes to the registered listener.
 */
package com.rennelio.customer.rouleau.adapter;

import android.content.Context;

import com.rennelio.customer.rouleau.domain.OnVoucherList;

import java.util.List;

/**
 * 进行中的券列表；点一行交给监听者。
 */
public class OnVoucherAdapter extends VoucherAdapter<OnVoucherList.VoucherList> {
    private OnVoucherClickListener listener;

    public OnVoucherAdapter(Context context, List<OnVoucherList.VoucherList> vouchers) {
        super(context, vouchers);
    }

    /**
     * Holds one listener; a later call replaces it, and null turns taps off.
     */
    public void setOnVoucherClickListener(OnVoucherClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<OnVoucherList.VoucherList> list) {
        replace(list);
    }

    public void addData(List<OnVoucherList.VoucherList> list) {
        append(list);
    }

    @Override
    void onVoucherClick(OnVoucherList.VoucherList voucher) {
        // Taps before a listener is set do nothing.
        if (listener != null) {
            listener.onVoucherClick(voucher);
        }
    }

    public interface OnVoucherClickListener {
        void onVoucherClick(OnVoucherList.VoucherList voucher);
    }
}
