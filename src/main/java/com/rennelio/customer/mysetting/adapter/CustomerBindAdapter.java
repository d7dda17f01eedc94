/*
 * RecyclerView adapter that flattens a map of shop names to bound devices into one list of section
 * headers and device rows. setBindData rebuilds the untyped items list, following each shop name
 * string with that shop's beans in the map's key order. The item type chooses both the layout and
 * the holder constructor. Header holders carry only a name view, and device holders carry the
 * serial view and a click handler. The signed-in user is loaded once at construction, and each
 * device row reports that user's machine number with the row's virtual machine number.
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
import com.rennelio.customer.mysetting.bean.CustomerBinDingVO;
import com.rennelio.customer.utils.LoginStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CustomerBindAdapter extends RecyclerView.Adapter<CustomerBindAdapter.CustomerBindHolder>{

    /**
     * Raw list that mixes String headers and BindBean rows. The view type and bind logic rely on
     * those two classes alone.
     */
    List items = new ArrayList<>();
    Context context;
    UserInfo currentUser;
    public CustomerBindAdapter(Context context){
        this.context = context;
        currentUser = LoginStore.loadCurrentUser(DlbApplication.getInstance());
    }

    public void setBindData(CustomerBinDingVO bindVO){
        // Clearing comes first, so a null map leaves an empty list rather than the old rows.
        items.clear();
        if (bindVO.bindMap == null){
            notifyDataSetChanged();
            return;
        }
        Set<String> bindKeys = bindVO.bindMap.keySet();
        // Example: a map of A to [b1, b2] and B to [b3], iterated in that key order, becomes A,
        // b1, b2, B, b3 with view types 0, 1, 1, 0, 1. Each shop name must map to a non-null list
        // for addAll.
        for (String shopName : bindKeys){
            items.add(shopName);
            items.addAll(bindVO.bindMap.get(shopName));
        }
        notifyDataSetChanged();
    }

    CustomerBindClickListener listener;

    public void setListener(CustomerBindClickListener listener){
        this.listener = listener;
    }

    @Override
    public CustomerBindHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CustomerBindHolder holder;
        // Only type 0 gets the header layout and holder. Every other type, including -1, gets the
        // device layout, the listener and click handling.
        if(viewType == 0){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_customer_shopname, viewGroup, false);
            holder = new CustomerBindHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_customer_manage, viewGroup, false);
            // The listener is read when the holder is created, so setListener must come before
            // rows are built for them to report clicks.
            holder = new CustomerBindHolder(view, listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomerBindHolder bindViewHolder, int position) {
        if (items.get(position) instanceof String){
            bindViewHolder.shopNameView.setText((String) items.get(position));
        } else if (items.get(position) instanceof CustomerBinDingVO.BindBean){
            CustomerBinDingVO.BindBean bean = (CustomerBinDingVO.BindBean) items.get(position);
            // The machine number comes from the user loaded in the constructor, not from the bean,
            // so every device row shares it.
            bindViewHolder.machineNum = currentUser.machineNum;
            bindViewHolder.virtualMachineNum = bean.virtualMachineNum;
            bindViewHolder.serialView.setText(bean.serialNum);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for shop name headers, 1 for device beans and -1 for anything else.
        return items.get(position) instanceof String ? 0 : items.get(position) instanceof CustomerBinDingVO.BindBean ? 1 : -1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class CustomerBindHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView shopNameView;
        TextView serialView;
        ImageView actionIcon;
        CustomerBindClickListener listener;
        String machineNum;
        String virtualMachineNum;

        public CustomerBindHolder(View itemView) {
            super(itemView);
            shopNameView = (TextView) itemView.findViewById(R.id.tv_home_shopname);
        }

        public CustomerBindHolder(View itemView, CustomerBindClickListener listener) {
            super(itemView);
            serialView = (TextView) itemView.findViewById(R.id.scan_card_num);
            actionIcon = (ImageView) itemView.findViewById(R.id.card_infrom_message);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is ignored when either number is empty. Otherwise the listener taken at
            // creation must be non-null.
            if(TextUtils.isEmpty(machineNum) || TextUtils.isEmpty(virtualMachineNum)){
                return;
            }
            listener.onCustomerBindClick(machineNum, virtualMachineNum);
        }
    }


    public interface CustomerBindClickListener{
        public void onCustomerBindClick(String machineNum, String virtualMachineNum);
    }



}
