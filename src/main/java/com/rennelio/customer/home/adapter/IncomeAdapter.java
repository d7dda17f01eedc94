/*
 * Shows income records in a ListView from a list it owns, which grows through addData and is not
 * cleared here. Each row shows the record's time, its amount followed by 元, and its settle status.
 * Rows reuse convertView, and the three text views are looked up again on every call.
 */
package com.rennelio.customer.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.IncomeInfo;
import com.rennelio.customer.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入记录
 */
public class IncomeAdapter extends BaseAdapter {
    private final Context context;
    private final List<IncomeInfo.IncomeBean> data = new ArrayList<>();

    public IncomeAdapter(Context context, List<IncomeInfo.IncomeBean> data) {
        this.context = context;
        addData(data);
    }

    /**
     * Null is ignored and items go after the existing ones; no refresh is requested here, so the
     * caller must call notifyDataSetChanged.
     */
    public void addData(List<IncomeInfo.IncomeBean> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item_income, parent, false);
        }
        // createTime must be numeric text, because Long.valueOf throws NumberFormatException
        // otherwise.
        IncomeInfo.IncomeBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_income_time)).setText(DateFormatUtils.formatTimestamp(Long.valueOf(bean.createTime)));
        ((TextView) convertView.findViewById(R.id.tv_income_amount)).setText(bean.amount + "元");
        ((TextView) convertView.findViewById(R.id.tv_income_status)).setText(bean.settleStatusMsg);
        return convertView;
    }
}
