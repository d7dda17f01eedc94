/*
 * RecyclerView adapter that lists devices bound for notification settings. It shows each device's
 * serial number and reports taps with a machine number and the row's virtual machine number. The
 * machine number depends on the signed-in user and is read on every bind: admins use the stored
 * machine number, and other users the application's device name. Holders keep both numbers and
 * ignore taps when either is empty.
 */
package com.rennelio.customer.mysetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;
import com.rennelio.customer.utils.LoginStore;

import java.util.List;

/**
 * 设备 List Adapter
 */
public class InformAdapter extends RecyclerView.Adapter<InformAdapter.InformHolder> {

    Context context;
    List<MachineNotifyVO.BindList> machines;

    public InformAdapter(List<MachineNotifyVO.BindList> machines, Context context) {
        this.machines = machines;
        this.context = context;
    }

    /**
     * Replaces the list reference and refreshes all rows. Passing null shows no rows.
     */
    public void setMachines(List<MachineNotifyVO.BindList> machines) {
        this.machines = machines;
        notifyDataSetChanged();
    }

    /**
     * Read when each holder is created, so it must be set before the first rows are built to
     * receive their taps.
     */
    InformClickListener listener;

    public void setListener(InformClickListener listener) {
        this.listener = listener;
    }

    /**
     * 创建通知设置的Holder
     */
    @Override
    public InformHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_infrom_manage, parent, false);
        return new InformHolder(view, listener);
    }

    /**
     * 将数据和视图进行绑定
     */
    @Override
    public void onBindViewHolder(InformHolder holder, int position) {
        MachineNotifyVO.BindList bindList = machines.get(position);
        // The current user is loaded again for every row that is bound.
        UserInfo userInfo = LoginStore.loadCurrentUser(DlbApplication.getInstance());
        // Admins report their stored machine number; any other user reports the device name held
        // by the application.
        if(userInfo.isAdmin()){
            holder.machineNum = userInfo.machineNum;
        }else {
            holder.machineNum = DlbApplication.getInstance().getDeviceName();
        }
        // Both numbers are stored on the holder, which reports them later when the row is tapped.
        holder.virtualMachineNum = bindList.getVirtualMachineNum();
        holder.serialView.setText(bindList.getSerialNum());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return machines == null ? 0 : machines.size();
    }

    static class InformHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView serialView;
        ImageView actionIcon;
        InformClickListener listener;
        String machineNum;
        String virtualMachineNum;

        public InformHolder(View itemView, InformClickListener listener) {
            super(itemView);
            serialView = (TextView) itemView.findViewById(R.id.scan_card_num);
            actionIcon = (ImageView) itemView.findViewById(R.id.card_infrom_message);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Example: a row whose virtual machine number is empty does nothing on tap. When both
            // numbers are present, the listener, which must be non-null, receives them.
            if(TextUtils.isEmpty(machineNum) || TextUtils.isEmpty(virtualMachineNum)){
                return;
            }
            listener.onInformClick(machineNum, virtualMachineNum);
        }
    }

    public interface InformClickListener {
        void onInformClick(String machineNum, String virtualMachineNum);
    }
}
