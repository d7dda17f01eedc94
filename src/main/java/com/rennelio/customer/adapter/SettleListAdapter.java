package com.rennelio.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.domain.SettleListItemVO;

import java.util.List;

/**
 * Settlement rows (time, amount, status); a tap opens the settlement.
 */
public class SettleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void openSettleDetail(SettleListItemVO settle, int position);
    }

    private final List<SettleListItemVO> items;
    private OnItemClickListener listener;

    public SettleListAdapter(List<SettleListItemVO> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SettleListItemVO> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<SettleListItemVO> list) {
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
        final SettleListItemVO item = items.get(position);
        ((TextView) holder.itemView).setText(item.getFormatLongDateTime() + "  ￥" + item.getTotalAmount() + "  " + item.getSettleStatusMsg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openSettleDetail(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
