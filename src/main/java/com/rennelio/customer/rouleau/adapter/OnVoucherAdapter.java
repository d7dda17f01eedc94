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
 * 券列表：名称、类型、状态；点一行交给监听者。
 */
public class OnVoucherAdapter extends BaseAdapter {
    private final Context context;
    private final List<OnVoucherList.VoucherList> vouchers;
    private OnVoucherClickListener listener;

    public OnVoucherAdapter(Context context, List<OnVoucherList.VoucherList> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    public void setOnVoucherClickListener(OnVoucherClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<OnVoucherList.VoucherList> list) {
        vouchers.clear();
        addData(list);
    }

    public void addData(List<OnVoucherList.VoucherList> list) {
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
        final OnVoucherList.VoucherList voucher = vouchers.get(position);
        ((TextView) convertView.findViewById(R.id.txt_voucher_name)).setText(voucher.voucherName);
        ((TextView) convertView.findViewById(R.id.txt_voucher_type)).setText(VoucherTypes.name(voucher.voucherType));
        ((TextView) convertView.findViewById(R.id.txt_voucher_status)).setText(VoucherTypes.state(voucher.status));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVoucherClick(voucher);
                }
            }
        });
        return convertView;
    }

    public interface OnVoucherClickListener {
        void onVoucherClick(OnVoucherList.VoucherList voucher);
    }
}
