/*
 * Shows members in a RecyclerView as plain text rows labelled by their one-based position.
 * setMembers replaces the list passed to the constructor and appendMembers extends it, so the
 * caller's list changes in place.
 */
package com.rennelio.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.domain.MemberListItemVO;

import java.util.List;

/**
 * One row per member (the item bean carries no fields, so a row shows its place in the list).
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MemberListItemVO> members;
    private final Context context;

    public MemberListAdapter(List<MemberListItemVO> members, Context context) {
        this.members = members;
        this.context = context;
    }

    /**
     * Both update methods write into the constructor's list, which therefore must be modifiable.
     */
    public void setMembers(List<MemberListItemVO> list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    public void appendMembers(List<MemberListItemVO> list) {
        members.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(30, 24, 30, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    /**
     * Labels use position + 1, so the first member reads 会员 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("会员 " + (position + 1));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
