/*
 * RecyclerView adapter that shows clerks with their role in parentheses, their name and their
 * phone number. It reads and changes the caller's list in place. A new clerk is appended only when
 * no entry has the same login id, and removal is by index; both refresh the whole list. Two
 * listeners are kept. The button on a row reports the clerk and its position to the click
 * listener, while a tap on the row layout reports only the clerk to the delete listener.
 */
package com.rennelio.customer.mysetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ClerkShopInfo;

import java.util.List;

/**
 * 店员 List 展示
 */
public class ClerkShopAdapter extends RecyclerView.Adapter<ClerkShopAdapter.ClerkShopHolder> {
    Context context;
    ClerkClickListener clickListener;
    ClerkDeleteListener deleteListener;
    /**
     * Caller-owned list that addClerkShop and removeClerkShop change directly. It must be
     * non-null, because the item count reads its size.
     */
    List<ClerkShopInfo> clerkShops;

    public ClerkShopAdapter(Context context, List<ClerkShopInfo> clerkShops) {
        this.context = context;
        this.clerkShops = clerkShops;
    }

    /**
     * 删除店员监听事件
     */
    public void setDeleteListener(ClerkDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * 添加员工的回调
     */
    public void addClerkShop(ClerkShopInfo clerkShop) {
        boolean isExist = false;
        for (ClerkShopInfo item : clerkShops) {
            // Duplicates are judged by login id alone. equals is called on each stored clerk's id,
            // so every stored clerk needs a non-null login id.
            if (item.getLoginId().equals(clerkShop.getLoginId())) {
                isExist = true;
                break;
            }
        }
        // Example: with stored ids A and B, adding a clerk with id B leaves the list unchanged and
        // sends no refresh, while id C is appended as the third row.
        if (!isExist) {
            clerkShops.add(clerkShop);
            notifyDataSetChanged();
        }
    }

    public void setClickListener(ClerkClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 移除员工的回调
     */
    public void removeClerkShop(int position) {
        // The position must be within the list. The full refresh rebinds every row, so the
        // positions captured by the listeners match the shortened list.
        clerkShops.remove(position);
        notifyDataSetChanged();
    }


    /**
     * 创建店员列表的ViewHolder
     */
    @Override
    public ClerkShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gather_message, null);
        return new ClerkShopHolder(view);
    }


    /**
     * 对店员 List 的数据进行绑定
     */
    @Override
    public void onBindViewHolder(final ClerkShopHolder holder, final int position) {
        holder.roleView.setText("(" + clerkShops.get(position).getTypeValue() + ")");
        holder.nameView.setText(clerkShops.get(position).getName());
        holder.phoneView.setText(clerkShops.get(position).getPhoneNum());
        // The row button goes to the click listener with the bind-time position, the same index
        // form that removeClerkShop takes.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClerkClick(clerkShops.get(position), position);
                    }
                }
        });

        // A tap anywhere on the row layout goes to the delete listener, with no position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null){
                    deleteListener.onClerkDelete(clerkShops.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, the count has no null guard.
        return clerkShops.size();
    }

    class ClerkShopHolder extends RecyclerView.ViewHolder {
        private final Button deleteButton;
        private final TextView nameView;
        private final TextView roleView;
        private final TextView phoneView;
        private final RelativeLayout itemLayout;

        public ClerkShopHolder(View itemView) {
            super(itemView);
            deleteButton = (Button) itemView.findViewById(R.id.bt_shanchu);
            nameView = (TextView) itemView.findViewById(R.id.message_name);
            roleView = (TextView) itemView.findViewById(R.id.message_juese);
            phoneView = (TextView) itemView.findViewById(R.id.message_phone);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.sanb_chong);
        }
    }

    /**
     * 点击事件监听
     */
    public interface ClerkClickListener {
        void onClerkClick(ClerkShopInfo clerkShop, int position);
    }

    public interface ClerkDeleteListener {
        void onClerkDelete(ClerkShopInfo clerkShop);
    }
}
