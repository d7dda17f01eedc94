/*
 * Base list adapter for vouchers of a type bound to OnVoucherList.VoucherList: rows show the name
 * plus type and status text from VoucherTypes, and subclasses decide what a tap does. Subclasses
 * load data through replace and append, which change the constructor's list in place and then
 * refresh the view.
 */
package com.rennelio.customer.rouleau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.domain.OnVoucherList;

import java.util.List;

/**
 * 券列表：名称、类型、状态；点一行交给 onVoucherClick。
 */
public abstract class VoucherAdapter<T extends OnVoucherList.VoucherList> extends BaseAdapter {
    private final Context context;
    /**
     * Mutated in place by replace and append, so it must be a modifiable list, and the caller sees
     * the same changes.
     */
    private final List<T> vouchers;

    VoucherAdapter(Context context, List<T> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    abstract void onVoucherClick(T voucher);

    void replace(List<T> list) {
        vouchers.clear();
        append(list);
    }

    void append(List<T> list) {
        // A null page adds nothing but still refreshes, so replace(null) leaves an empty list.
        if (list != null) {
            vouchers.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rouleau_voucher, parent, false);
        }
        final T voucher = vouchers.get(position);
        ((TextView) convertView.findViewById(R.id.txt_voucher_name)).setText(voucher.voucherName);
        ((TextView) convertView.findViewById(R.id.txt_voucher_type)).setText(VoucherTypes.name(voucher.voucherType));
        ((TextView) convertView.findViewById(R.id.txt_voucher_status)).setText(VoucherTypes.state(voucher.status));
        // Set on each call, so a recycled row reports the voucher it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoucherClick(voucher);
            }
        });
        return convertView;
    }
}
