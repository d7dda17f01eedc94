/*
 * Base for RecyclerView holders that receive one item of type T through setData, with a
 * constructor that inflates the item layout for a given parent.
 */
package com.rennelio.customer.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public abstract void setData(T data);

    public BaseViewHolder(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent
        // supplies only the inflation context and layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
