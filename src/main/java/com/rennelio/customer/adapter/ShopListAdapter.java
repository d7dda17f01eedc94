package com.rennelio.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择活动门店：每行一个门店，可勾选。
 */
public class ShopListAdapter extends BaseAdapter {
    private final List<ShopInfo> shops;
    private final boolean[] checked;

    public ShopListAdapter(List<ShopInfo> shops) {
        this.shops = shops == null ? new ArrayList<ShopInfo>() : shops;
        this.checked = new boolean[this.shops.size()];
    }

    public void setAllChecked(boolean allChecked) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = allChecked;
        }
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        checked[position] = !checked[position];
        notifyDataSetChanged();
    }

    public boolean isAllChecked() {
        for (boolean c : checked) {
            if (!c) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<ShopInfo> getCheckedShops() {
        ArrayList<ShopInfo> list = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                list.add(shops.get(i));
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rouleau_check, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txt_check_name);
        name.setText(getItem(position).getShopName());
        name.setSelected(checked[position]);
        convertView.findViewById(R.id.imv_check).setSelected(checked[position]);
        return convertView;
    }
}
