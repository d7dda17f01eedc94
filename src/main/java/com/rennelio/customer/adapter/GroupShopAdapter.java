/*
 * Builds a shop picker whose row indices are shifted by one: index 0 is a fixed all-shops entry
 * and index i shows shop i-1. setSelectedPosition only stores the index, so the caller must
 * refresh the list before the new colour appears.
 */
package com.rennelio.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.domain.GroupQueryShopListInfo;

import java.util.List;

/**
 * Row 0 is "all shops", then one row per shop; the selected row is highlighted.
 */
public class GroupShopAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupQueryShopListInfo.ShopList> shopList;
    /**
     * A row index, not a shop index. It starts at 0, so the all-shops row is highlighted until
     * something else is chosen.
     */
    private int selectedPosition;

    public GroupShopAdapter(Context context, List<GroupQueryShopListInfo.ShopList> shopList) {
        this.context = context;
        this.shopList = shopList;
    }

    public List<GroupQueryShopListInfo.ShopList> getShopList() {
        return shopList;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list still yields one row, the all-shops entry.
        return (shopList == null ? 0 : shopList.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Null stands for the all-shops row; position 3 returns shopList index 2.
        return position == 0 ? null : shopList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(30, 30, 30, 30);
        row.setText(position == 0 ? "全部店铺" : shopList.get(position - 1).shopName);
        // The colour is set on every bind so that a recycled row drops an earlier highlight.
        row.setTextColor(position == selectedPosition ? Color.rgb(0, 172, 130) : Color.DKGRAY);
        return row;
    }
}
