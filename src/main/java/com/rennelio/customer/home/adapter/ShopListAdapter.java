/*
 * Lists shops by name in a RecyclerView and reports taps through OnShopClickListener. It copies
 * the items it is given into its own list, which grows only through addItems, with a full rebind
 * each time.
 */
package com.rennelio.customer.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.home.bean.ShopListItemVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopHolder> {

    public interface OnShopClickListener {
        void onShopClick(ShopListItemVO shopItem);
    }

    private final Context context;
    private final List<ShopListItemVO> data = new ArrayList<>();
    private OnShopClickListener listener;

    /**
     * The start list is copied, so later edits to the caller's list do not show here; it must not
     * be null, because addAll throws on null.
     */
    public ShopListAdapter(Context context, List<ShopListItemVO> data) {
        this.context = context;
        this.data.addAll(data);
    }

    public void setOnShopClickListener(OnShopClickListener listener) {
        this.listener = listener;
    }

    public void addItems(List<ShopListItemVO> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopHolder(LayoutInflater.from(context).inflate(R.layout.home_item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopHolder holder, int position) {
        final ShopListItemVO item = data.get(position);
        holder.name.setText(item.getName());
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets taps; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShopClick(item);
                }
            }
        });
    }

    static class ShopHolder extends RecyclerView.ViewHolder {
        TextView name;

        ShopHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_shop_name);
        }
    }
}
