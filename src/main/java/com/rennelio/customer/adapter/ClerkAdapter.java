/*
 * Backs the clerk list with the caller's own list, which addItem and removeItem change in place
 * before redrawing. Each row is built in code on every getView call, with the text taking the
 * spare width and the button at its right. A button click reports the row's position and clerk to
 * the operate listener, which decides what to do; the adapter removes nothing on a click by
 * itself.
 */
package com.rennelio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.domain.ClerkShopInfo;

import java.util.List;

/**
 * Clerk rows: name and phone, and a remove button handed to the operate listener.
 */
public class ClerkAdapter extends BaseAdapter {

    public interface ClerkOperateListener {
        void onOperate(int position, ClerkShopInfo item);
    }

    private final Context context;
    private final List<ClerkShopInfo> clerks;
    /**
     * Optional; button clicks do nothing until one is set.
     */
    private ClerkOperateListener operateListener;

    public ClerkAdapter(Context context, List<ClerkShopInfo> clerks) {
        this.context = context;
        this.clerks = clerks;
    }

    public void setOnOperateListener(ClerkOperateListener listener) {
        operateListener = listener;
    }

    public void addItem(ClerkShopInfo item) {
        clerks.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        clerks.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return clerks.size();
    }

    @Override
    public Object getItem(int position) {
        return clerks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a fresh row and its listener captures the
        // current position.
        LinearLayout row = new LinearLayout(context);
        row.setPadding(30, 20, 30, 20);
        final ClerkShopInfo clerk = clerks.get(position);
        TextView text = new TextView(context);
        text.setText(clerk.getName() + "  " + clerk.getPhoneNum());
        // Zero width with weight 1 lets the text fill whatever the button leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button remove = new Button(context);
        remove.setText("删除");
        // A focusable button inside a list row would take the row's clicks; turning focus off
        // keeps the ListView's own item clicks working.
        remove.setFocusable(false);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    // position is the one the row was drawn with; removeItem redraws the list, so
                    // rows built afterwards carry the shifted positions.
                    operateListener.onOperate(position, clerk);
                }
            }
        });
        row.addView(remove);
        return row;
    }
}
