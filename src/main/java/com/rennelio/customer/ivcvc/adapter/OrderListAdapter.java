/*
 * Renders a flat list of ListVO rows. Each row is built in code as a horizontal LinearLayout whose
 * first child is a weighted TextView. The row's type is its view type, so a holder is only reused
 * for rows of the same type, and footers (type 2) also get a finish button as their second child.
 * Taps go to the optional OnOrderClickListener: the header text reports the take number, the
 * footer text selects the order, and the footer's button selects it for a batch finish.
 */
package com.rennelio.customer.ivcvc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.ivcvc.bean.ListVO;

import java.util.List;

/**
 * Self-order rows (ListVO): an order's header (take number, code, time, price; a tap on it hands
 * on the take number), its goods, and its footer (remark and refund state; a tap selects the
 * order, the finish button marks it taken).
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnOrderClickListener {
        /**
         * isBatchFinish is false for a tap on the footer text and true for the finish button.
         * refundState is the row's isRefund.
         */
        void onOrderSelected(String code, String makeOrderId, int refundState, boolean isBatchFinish);

        void onTakeNumberClick(String orderCode, String takeNumber);
    }

    /**
     * Indexed by isRefund, so isRefund must be 0, 1 or 2. A value of 0 shows nothing after the
     * remark.
     */
    private static final String[] REFUND_STATES = {"", "免单", "已退款"};
    private final Context context;
    private final List<ListVO> items;
    private OnOrderClickListener listener;

    public OrderListAdapter(Context context, List<ListVO> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Appends in place to the list passed to the constructor, which is stored rather than copied
     * and so is shared with the caller. Every row is then redrawn.
     */
    public void addItems(List<ListVO> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        // Padding is given in raw pixels.
        row.setPadding(30, 16, 30, 16);
        row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (viewType == 2) {
            Button finish = new Button(context);
            finish.setText("完成");
            row.addView(finish);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListVO item = items.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView text = (TextView) row.getChildAt(0);
        if (item.type == 1) {
            row.setBackgroundColor(Color.LTGRAY);
            text.setText(item.TakeNumber + "  " + item.OrdersCode + "  " + item.AddTime + "  ￥" + item.RealPrice);
            // Listeners are set on every bind, replacing those from the row this holder showed
            // before. The listener field is read when the tap happens, so it may be set after
            // binding.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTakeNumberClick(item.OrdersCode, item.TakeNumber);
                    }
                }
            });
        } else if (item.type == 0) {
            row.setBackgroundColor(Color.WHITE);
            text.setText(item.GoodsName + " " + item.Tags + "  x" + item.Num + "  ￥" + item.Price);
        } else {
            row.setBackgroundColor(Color.WHITE);
            // A null remark shows as empty. For example, isRefund 2 with no remark reads "  已退款".
            text.setText((item.Remark == null ? "" : item.Remark) + "  " + REFUND_STATES[item.isRefund]);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderSelected(item.OrdersCode, item.id, item.isRefund, false);
                    }
                }
            });
            // Child 1 is the finish button, which onCreateViewHolder adds only for view type 2.
            row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderSelected(item.OrdersCode, item.id, item.isRefund, true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
