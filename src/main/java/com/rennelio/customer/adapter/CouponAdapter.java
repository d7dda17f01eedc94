/*
 * Shows coupons of one type as single text rows in a RecyclerView. setData replaces the list and
 * addData appends to it, and both record the type that later taps and updateCoupon compare
 * against. updateCoupon stores a status per coupon number in changedStates, and onBindViewHolder
 * shows that status in place of the one the item carries. A tap hands the row's raw element and
 * the adapter's current type to the listener.
 */
package com.rennelio.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.rouleau.domain.DlbReduceCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reduce or share coupon rows (DlbReduceCoupon.ActivityList, which DlbShareCoupon shares): name
 * and state. A tap opens the coupon's manager; a state changed elsewhere replaces the row's state.
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the hosting screen; it gets the list element as an Object together with the
     * type held when the tap happens.
     */
    public interface CouponAdapterListener {
        void openCouponManager(Object object, String couponType);
    }

    private final List<Object> coupons = new ArrayList<Object>();
    /**
     * Maps coupon number to status override. setData and addData leave it untouched, so an
     * override lasts as long as the adapter.
     */
    private final Map<String, String> changedStates = new HashMap<String, String>();
    private String couponType;
    private CouponAdapterListener listener;

    public CouponAdapter(List coupons, String couponType) {
        setData(coupons, couponType);
    }

    public void setListener(CouponAdapterListener listener) {
        this.listener = listener;
    }

    public void setData(List coupons, String couponType) {
        this.coupons.clear();
        addData(coupons, couponType);
    }

    public void addData(List coupons, String couponType) {
        // The type is overwritten on every call, so appending a list under another type relabels
        // every row already held.
        this.couponType = couponType;
        if (coupons != null) {
            this.coupons.addAll(coupons);
        }
        notifyDataSetChanged();
    }

    public void updateCoupon(String couponNum, String couponType, String status) {
        // Updates for another type are ignored: with type A held, an update for type B stores
        // nothing and triggers no redraw.
        if (couponType != null && couponType.equals(this.couponType)) {
            changedStates.put(couponNum, status);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(30, 30, 30, 30);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object coupon = coupons.get(position);
        // Every element must be a DlbReduceCoupon.ActivityList, or this cast throws.
        DlbReduceCoupon.ActivityList item = (DlbReduceCoupon.ActivityList) coupon;
        String num = item.getActivityNum();
        String name = item.getName();
        String status = item.getStatus();
        if (changedStates.containsKey(num)) {
            status = changedStates.get(num);
        }
        ((TextView) holder.itemView).setText(name + "  " + status);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // couponType is read when tapped, so a later setData with a new type changes
                    // what an older row reports.
                    listener.openCouponManager(coupon, couponType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
