/*
 * Lists the dates of a settlement detail in a RecyclerView, one row per DateBean, each row showing
 * its date and its amount on two lines. The list is kept by reference and not changed here, so a
 * caller that edits it must call a notify method itself.
 */
package com.rennelio.customer.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.domain.GroupQueryInfo;

import java.util.List;

/**
 * 结算明细包含的日期
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {
    private final Context context;
    private final List<GroupQueryInfo.DateBean> dates;

    public DateAdapter(Context context, List<GroupQueryInfo.DateBean> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(context).inflate(R.layout.home_item_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        // A bean with amount 12.50 shows its date, a line break, then "12.50元".
        holder.date.setText(dates.get(position).date + "\n" + dates.get(position).amount + "元");
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        TextView date;

        DateHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
