/*
 * Keeps one mixed list of day headers and order rows for a RecyclerView and renders both with the
 * same TextView. Headers are OrderStatisVO; any other element is treated as an OrderInfo or an
 * OrderStatisListItem. The caller adds a header with addStatis, then that day's rows with
 * setOrders, and can later fill a header's amount by date through setSummary. Taps on order rows
 * go to openOrderDetail or onStatisItemClick depending on the element's class.
 */
package com.rennelio.customer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.domain.OrderInfo;
import com.rennelio.customer.domain.OrderStatisListItem;
import com.rennelio.customer.domain.OrderStatisVO;

import java.util.List;

/**
 * Day headers (OrderStatisVO: day and total) followed by that day's order rows, appended as the
 * days are loaded. A tap on an order row goes to the listener.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void openOrderDetail(OrderInfo order);

        void onStatisItemClick(OrderStatisListItem item, int position);
    }

    /**
     * The caller's list, only appended to here and never cleared.
     */
    private final List<Object> items;
    private OnItemClickListener listener;

    public OrderListAdapter(List<Object> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSummary(String date, String amount) {
        for (Object item : items) {
            // Headers are matched by exact date string, and every header with that date is
            // updated.
            if (item instanceof OrderStatisVO && ((OrderStatisVO) item).getDate().equals(date)) {
                ((OrderStatisVO) item).setSummary(amount);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Orders are appended after the existing items, so they follow the last header added.
     */
    public void setOrders(List<Object> orders) {
        items.addAll(orders);
        notifyDataSetChanged();
    }

    public void addStatis(OrderStatisVO statis) {
        items.add(statis);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(30, 24, 30, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        TextView row = (TextView) holder.itemView;
        // Cleared first because holders are reused: a header bound after an order row would
        // otherwise keep that row's click handler.
        row.setOnClickListener(null);
        if (item instanceof OrderStatisVO) {
            row.setBackgroundColor(Color.LTGRAY);
            row.setText(((OrderStatisVO) item).getDate() + "  ￥" + ((OrderStatisVO) item).getSummary());
            return;
        }
        row.setBackgroundColor(Color.WHITE);
        // Elements that are neither headers nor OrderInfo must be OrderStatisListItem, or the cast
        // throws.
        row.setText(item instanceof OrderInfo ? ((OrderInfo) item).getNum() : ((OrderStatisListItem) item).getOrderNum());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (item instanceof OrderInfo) {
                    listener.openOrderDetail((OrderInfo) item);
                } else {
                    // The position is read at tap time, so it stays correct after inserts above
                    // the row. It can be RecyclerView.NO_POSITION while the row is being removed.
                    listener.onStatisItemClick((OrderStatisListItem) item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
