package com.rennelio.customer.rouleau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.domain.OffVoucherList;

import java.util.List;

/**
 * 券列表：名称、类型、状态；点一行交给监听者。
 */
public class OffVoucherAdapter extends BaseAdapter {
    private final Context context;
    private final List<OffVoucherList.VoucherList> vouchers;
    private OnVoucherClickListener listener;

    public OffVoucherAdapter(Context context, List<OffVoucherList.VoucherList> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    public void setOnVoucherClickListener(OnVoucherClickListener listener) {
        this.listener = listener;
    }

    public void setVouchers(List<OffVoucherList.VoucherList> list) {
        vouchers.clear();
        addVouchers(list);
    }

    public void addVouchers(List<OffVoucherList.VoucherList> list) {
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
        final OffVoucherList.VoucherList voucher = vouchers.get(position);
        ((TextView) convertView.findViewById(R.id.txt_voucher_name)).setText(voucher.voucherName);
        ((TextView) convertView.findViewById(R.id.txt_voucher_type)).setText(VoucherTypes.name(voucher.voucherType));
        ((TextView) convertView.findViewById(R.id.txt_voucher_status)).setText(VoucherTypes.state(voucher.status));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openVoucherManage(voucher);
                }
            }
        });
        return convertView;
    }

    public interface OnVoucherClickListener {
        void openVoucherManage(OffVoucherList.VoucherList voucher);
    }
}
