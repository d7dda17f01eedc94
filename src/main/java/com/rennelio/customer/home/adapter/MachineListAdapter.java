/*
 * Lists a shop's machines by serial number in a RecyclerView and tracks one selected machine by
 * its virtual machine number. Selection can be set from outside through selectItem or
 * selectCardItem, which rebind every row so the matching row shows as selected. It can also come
 * from a tap, which records the code and hands it to the listener. The list is held by reference.
 */
package com.rennelio.customer.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.home.bean.FitrateNumVO;

import java.util.List;

/**
 * 机具筛选：选中一项后把它的机具号交给 MachineSelectListener
 */
public class MachineListAdapter extends RecyclerView.Adapter<MachineListAdapter.MachineHolder> {

    public interface MachineSelectListener {
        void onCodeSelected(String code);
    }

    private final Context context;
    private final List<FitrateNumVO.FitrateNum> data;
    private MachineSelectListener listener;
    private boolean cardFiltered;
    /**
     * Starts empty, so no row is selected until a code is chosen.
     */
    private String selectedCode = "";

    public MachineListAdapter(Context context, List<FitrateNumVO.FitrateNum> data) {
        this.context = context;
        this.data = data;
    }

    public void setSelectListener(MachineSelectListener listener) {
        this.listener = listener;
    }

    public void setCardFiltered(boolean cardFiltered) {
        this.cardFiltered = cardFiltered;
        notifyDataSetChanged();
    }

    /**
     * Sets the card flag directly and then selects, which leaves a single full rebind.
     */
    public void selectCardItem(String code) {
        cardFiltered = true;
        selectItem(code);
    }

    public void selectItem(String code) {
        selectedCode = code;
        notifyDataSetChanged();
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MachineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MachineHolder(LayoutInflater.from(context).inflate(R.layout.home_item_machine, parent, false));
    }

    @Override
    public void onBindViewHolder(MachineHolder holder, int position) {
        final FitrateNumVO.FitrateNum item = data.get(position);
        holder.name.setText(item.getSerialNum());
        // A null virtual machine number simply gives false, but selectedCode itself must never be
        // null, so selectItem must not be passed null.
        holder.name.setSelected(selectedCode.equals(item.getVirtualMachineNum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap records and reports the code without a rebind; the selected look of the
                // rows changes on the next bind.
                selectedCode = item.getVirtualMachineNum();
                if (listener != null) {
                    listener.onCodeSelected(selectedCode);
                }
            }
        });
    }

    static class MachineHolder extends RecyclerView.ViewHolder {
        TextView name;

        MachineHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_machine_name);
        }
    }
}
