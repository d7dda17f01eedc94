/*
 * Displays income shops in the platform's one-line list layout, replacing the default text with
 * each shop's name and number.
 */
package com.rennelio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennelio.customer.domain.IncomeShopListInfo;

import java.util.List;

/**
 * Shop rows: name and number.
 */
public class IncomeShopAdapter extends ArrayAdapter<IncomeShopListInfo.IncomeShopBean> {

    public IncomeShopAdapter(Context context, List<IncomeShopListInfo.IncomeShopBean> shops) {
        super(context, android.R.layout.simple_list_item_1, shops);
    }

    public void addData(List<IncomeShopListInfo.IncomeShopBean> shops) {
        // ArrayAdapter.addAll appends and, with notify-on-change at its default, refreshes the
        // list.
        addAll(shops);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses simple_list_item_1, whose root is a TextView, so the
        // cast holds.
        TextView row = (TextView) super.getView(position, convertView, parent);
        IncomeShopListInfo.IncomeShopBean shop = getItem(position);
        row.setText(shop.shopName + "  " + shop.shopNum);
        return row;
    }
}
