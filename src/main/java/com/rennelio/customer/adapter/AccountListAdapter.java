/*
 * Shows each account as one line of the stock simple_list_item_1 layout. It reuses ArrayAdapter's
 * view and only replaces its text with the name, the number and the balance after a ￥ sign.
 */
package com.rennelio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennelio.customer.domain.AccountListInfo;

import java.util.List;

/**
 * Account rows: name, number and balance.
 */
public class AccountListAdapter extends ArrayAdapter<AccountListInfo.AccountList> {

    public AccountListAdapter(Context context, List<AccountListInfo.AccountList> accounts) {
        super(context, android.R.layout.simple_list_item_1, accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a single TextView, and super.getView
        // already handles recycling convertView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        AccountListInfo.AccountList account = getItem(position);
        // For example, name "A", number "001" and balance 5 give "A  001  ￥5".
        row.setText(account.accountName + "  " + account.accountNum + "  ￥" + account.banlance);
        return row;
    }
}
