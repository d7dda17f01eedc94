/*
 * Holds a list of items and draws each as one padded TextView, asking the subclass for its text
 * and handing taps back to it. setItems replaces the list given to the constructor and addItems
 * appends to it.
 */
package com.rennelio.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Settlement rows as one line of text each; a tap goes to onRowClick.
 */
public abstract class SettleRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor's list, changed in place by setItems and addItems, so it must be modifiable.
     */
    private final List<T> items;

    SettleRowsAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * These hooks are package-private, so subclasses must live in this package.
     */
    abstract String rowText(T item);

    abstract void onRowClick(T item, int position);

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        items.addAll(list);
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
        final T item = items.get(position);
        ((TextView) holder.itemView).setText(rowText(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not when bound, so it reflects any moves since
                // binding.
                onRowClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
