/*
 * Shows members in a RecyclerView from a list it owns, which grows only by appending pages through
 * addData. Each row shows the name, the phone and the member's createTime.
 */
package com.rennelio.customer.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.home.bean.MemberListVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {
    private final Context context;
    private final List<MemberListVO.MemberList> data = new ArrayList<>();

    public MemberAdapter(Context context, List<MemberListVO.MemberList> data) {
        this.context = context;
        addData(data);
    }

    /**
     * A null page is skipped with no refresh; any other page, even an empty one, is appended and
     * triggers a full rebind. The constructor also goes through here, so a null start list leaves
     * the adapter empty.
     */
    public void addData(List<MemberListVO.MemberList> items) {
        if (items != null) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.home_item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        MemberListVO.MemberList item = data.get(position);
        holder.name.setText(item.name);
        holder.phone.setText(item.phone);
        // The count view shows createTime as given, with no formatting.
        holder.count.setText(item.createTime);
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;
        TextView count;

        MemberHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_member_name);
            phone = (TextView) itemView.findViewById(R.id.tv_member_phone);
            count = (TextView) itemView.findViewById(R.id.tv_member_count);
        }
    }
}
