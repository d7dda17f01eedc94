/*
 * Keeps one check flag per item in a boolean array parallel to the list, sized once in the
 * constructor. Each change is followed by notifyDataSetChanged to redraw. Subclasses in this
 * package supply only each row's label through name(). getView marks both the label and the check
 * image as selected, so the layout's selectors can draw the state.
 */
package com.rennelio.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;

import java.util.List;

/**
 * Rows that can be checked, each showing the name of its item.
 */
public abstract class CheckListAdapter<T> extends BaseAdapter {
    private final List<T> items;
    /**
     * Indexed like items. Its length is fixed at construction, so the list must not grow or shrink
     * afterwards or the flags stop matching the rows.
     */
    final boolean[] checked;

    CheckListAdapter(List<T> items) {
        this.items = items;
        this.checked = new boolean[items.size()];
    }

    abstract String name(T item);

    public void setAllChecked(boolean allChecked) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = allChecked;
        }
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        // position must lie within the list, or the array access throws.
        checked[position] = !checked[position];
        notifyDataSetChanged();
    }

    /**
     * An empty list counts as all checked, since the loop finds no unchecked flag.
     */
    public boolean isAllChecked() {
        for (boolean c : checked) {
            if (!c) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a recycled row has its text and both
        // selected states reset below, so old state never shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rouleau_check, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txt_check_name);
        name.setText(name(getItem(position)));
        name.setSelected(checked[position]);
        convertView.findViewById(R.id.imv_check).setSelected(checked[position]);
        return convertView;
    }
}
