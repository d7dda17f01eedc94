/*
 * Shows settlement records, one per row with number, amount in yuan, creation time and status
 * message, and grows by whole pages through addItems. The list passed in is the one extended, so
 * it must be modifiable and stays shared with the caller.
 */
package com.rennelio.customer.rouleau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.domain.YesterdayIncomeInfo;

import java.util.List;

/**
 * 储值卡结算：单号、金额、时间、状态。
 */
public class YesterdayIncomeAdapter extends BaseAdapter {
    private final Context context;
    private final List<YesterdayIncomeInfo.SettleListBean> items;

    public YesterdayIncomeAdapter(Context context, List<YesterdayIncomeInfo.SettleListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void addItems(List<YesterdayIncomeInfo.SettleListBean> list) {
        // A null page adds nothing, but the view is still refreshed.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts a null list as empty, so the view asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public YesterdayIncomeInfo.SettleListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and every text is refilled, so no value from its previous
        // record remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rouleau_settle, parent, false);
        }
        YesterdayIncomeInfo.SettleListBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_settle_num)).setText(item.settleNum);
        ((TextView) convertView.findViewById(R.id.txt_settle_amount)).setText(item.amount + "元");
        ((TextView) convertView.findViewById(R.id.txt_settle_time)).setText(item.createTime);
        ((TextView) convertView.findViewById(R.id.txt_settle_status)).setText(item.settleStatusMsg);
        return convertView;
    }
}
