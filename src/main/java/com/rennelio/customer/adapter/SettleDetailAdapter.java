package com.rennelio.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.domain.SettleDetailItemVO;

import java.util.List;

/**
 * Entry rows of one settlement (date, kind, amount, fee).
 */
public class SettleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SettleDetailItemVO settle, int position);
    }

    private final List<SettleDetailItemVO> items;
    private OnItemClickListener listener;

    public SettleDetailAdapter(List<SettleDetailItemVO> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SettleDetailItemVO> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<SettleDetailItemVO> list) {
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
        final SettleDetailItemVO item = items.get(position);
        ((TextView) holder.itemView).setText(item.getFormatDate() + "  " + item.getChangeTypeMsg() + "  "
                + item.getFormatAmount() + "  " + item.getFormatFee());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
