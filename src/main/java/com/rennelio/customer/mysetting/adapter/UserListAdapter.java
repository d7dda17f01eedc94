/*
 * RecyclerView adapter that lists users, showing each name in parentheses and a Chinese label for
 * the user's role. A tap on a row reports the user to the click listener. A long press reports the
 * user and the bind-time position to the long-click listener and always consumes the event.
 * removeUser deletes by index from the caller's list and refreshes every row, which rebinds the
 * positions the listeners captured.
 */
package com.rennelio.customer.mysetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.UserInfo;

import java.util.List;

/**
 * 用户列表展示 Adapter
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    Context context;
    List<UserInfo> users;
    UserClickListener clickListener;
    UserLongClickListener longClickListener;

    public UserListAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * 设置用户的点击监听事件
     */
    public void setClickListener(UserClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(UserLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * 用户删除之后的回调
     */
    public void removeUser(int position) {
        // The position must be within the list. The full refresh keeps the captured positions in
        // step after the removal.
        users.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 创建用户列表的Holder视图
     */
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root layout parameters from the layout file
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_every_number, null);
        return new UserViewHolder(view);
    }

    /**
     * 绑定用户列表的数据
     */
    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        final UserInfo user = users.get(position);
        // The name goes in parentheses in its own view, separate from the role label.
        holder.nameView.setText("(" + user.getName() + ")");
        // Only these three role codes get a label. Any other role clears the text here.
        if ("SHOPOWNER".equals(user.getRole())) {
            holder.roleView.setText("店长");
        } else if ("CLERK".equals(user.getRole())) {
            holder.roleView.setText("店员");
        } else if ("SYSADMIN".equals(user.getRole())) {
            holder.roleView.setText("管理员");
        } else {
            holder.roleView.setText("");
        }
        // The user is captured at bind time, so a tap always reports the user this row was bound
        // to.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onUserClick(user);
                    }
                }
        });

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null){
                    longClickListener.onUserLongClick(user, position);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary tap follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null guard; the user list given to the constructor must be non-null.
        return users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView roleView;
        TextView nameView;
        RelativeLayout itemLayout;

        public UserViewHolder(View itemView) {
            super(itemView);
            roleView = (TextView) itemView.findViewById(R.id.tv_ecery_juese);
            nameView = (TextView) itemView.findViewById(R.id.old_shopname);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.old_onclick);
        }
    }

    public interface UserClickListener {
        void onUserClick(UserInfo user);
    }

    public interface UserLongClickListener {
        void onUserLongClick(UserInfo user, int position);
    }
}
