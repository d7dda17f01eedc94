/*
 * Lists one summary row per index for a ListView, reading the three parallel lists at the same
 * position and joining them with spaces. The row count is capped both by rows and by the size of
 * totalAmounts.
 */
package com.rennelio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Summary rows: amount, successful orders and refunds of row i from the three lists; with no
 * lists or rows it is empty.
 */
public class GroupQueryAdapter extends BaseAdapter {
    private final Context context;
    private final List totalAmounts;
    private final List successOrders;
    private final List refundAmounts;
    private final int rows;

    public GroupQueryAdapter(Context context, List totalAmounts, List successOrders, List refundAmounts, int rows) {
        this.context = context;
        this.totalAmounts = totalAmounts;
        this.successOrders = successOrders;
        this.refundAmounts = refundAmounts;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null totalAmounts gives zero rows. With rows 5 and 3 amounts, 3 rows show; with rows
        // 2, only 2 show.
        return totalAmounts == null ? 0 : Math.min(rows, totalAmounts.size());
    }

    @Override
    public Object getItem(int position) {
        return totalAmounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled TextView when the list passes one back.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(30, 20, 30, 20);
        // successOrders and refundAmounts are indexed without a size check, so each must hold at
        // least getCount() entries.
        row.setText(totalAmounts.get(position) + "    " + successOrders.get(position) + "    " + refundAmounts.get(position));
        return row;
    }
}
