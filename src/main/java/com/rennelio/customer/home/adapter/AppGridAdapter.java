/*
 * Backs the home app grid with one cell per AppShowVO plus a trailing add cell. getView inflates
 * or reuses a cell, fills its name and icon from the item or from the add defaults, and attaches a
 * click listener that passes the cell's number and payload to the registered callback. setData
 * replaces the list and asks the grid to redraw.
 */
package com.rennelio.customer.home.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.home.bean.AppShowVO;
import com.rennelio.customer.home.bean.HomeGridViewHolder;

import java.util.List;

/**
 * 首页应用宫格，最后一格为“添加”(HOME_ADD)
 */
public class AppGridAdapter extends BaseAdapter {

    /**
     * Receives the clicked cell's number and item object; the add cell sends
     * HomeGridViewHolder.HOME_ADD with a null item.
     */
    public interface NativeUseCallback {
        void onClick(String num, Object item);
    }

    private final FragmentActivity activity;
    private List<AppShowVO> data;
    private NativeUseCallback callback;

    public AppGridAdapter(FragmentActivity activity, List<AppShowVO> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(List<AppShowVO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCallback(NativeUseCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // The count is one more than the list size, so an empty list still shows the add cell, and
        // a list of 4 gives 5 cells.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_item_app, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_app_name);
        final String num;
        final Object item;
        if (position < data.size()) {
            AppShowVO vo = data.get(position);
            num = vo.getNum();
            item = vo.getItem();
            name.setText(vo.getName());
            // The image must be either an Integer drawable resource id or a String for Glide to
            // load; any other type fails the cast.
            if (vo.getImage() instanceof Integer) {
                icon.setImageResource((Integer) vo.getImage());
            } else {
                Glide.with(activity).load((String) vo.getImage()).into(icon);
            }
        } else {
            num = HomeGridViewHolder.HOME_ADD;
            item = null;
            name.setText(R.string.home_app_add);
            icon.setImageResource(R.drawable.home_item_add);
        }
        // A new listener is set on every bind, so a reused cell always reports the values of its
        // current position and uses whatever callback is set at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(num, item);
                }
            }
        });
        return convertView;
    }
}
