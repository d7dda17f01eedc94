/*
 * Lists stored accounts by login id for a ListView, followed by one extra row for signing in as
 * someone else. That extra row has no item: getItem returns null for it, which marks it apart from
 * the accounts.
 */
package com.rennelio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.domain.UserInfo;

import java.util.List;

/**
 * The stored accounts, then a last row for logging in as another user.
 */
public class OldUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserInfo> users;

    public OldUserAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * The position must be below users.size(). Removing an account moves the extra row up by one.
     */
    public void removeItem(int position) {
        users.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always one more than the number of accounts, so an empty list still shows the extra row.
        return users.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < users.size() ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(30, 30, 30, 30);
        // With two accounts, positions 0 and 1 show login ids and position 2 shows the other-user
        // text.
        row.setText(position < users.size() ? users.get(position).getLoginId() : "其他用户登录");
        return row;
    }
}
