package com.rennelio.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;

/**
 * 选择星期：周一到周日，可勾选。
 */
public class WeekListAdapter extends BaseAdapter {
    private final String[] days;
    private final boolean[] checked;

    public WeekListAdapter(String[] days) {
        this.days = days;
        this.checked = new boolean[days.length];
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

    public boolean[] getCheckedDays() {
        return checked.clone();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public String getItem(int position) {
        return days[position];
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
        name.setText(days[position]);
        name.setSelected(checked[position]);
        convertView.findViewById(R.id.imv_check).setSelected(checked[position]);
        return convertView;
    }
}
