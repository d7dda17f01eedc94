/*
 * Feeds a list view one shop name per row, reusing recycled row views when they are offered.
 */
package com.rennelio.customer.rouleau.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;

import java.util.List;

/**
 * 活动适用的门店，一行一个店名。
 */
public class ShopListAdapter extends BaseAdapter {
    private final List<ShopInfo> shops;

    public ShopListAdapter(List<ShopInfo> shops) {
        this.shops = shops;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return shops == null ? 0 : shops.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not stay with a shop if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; the name is set on every call so a reused
        // row shows its new shop.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rouleau_shop, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_shop_name)).setText(getItem(position).getShopName());
        return convertView;
    }
}
