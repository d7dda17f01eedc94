/*
 * RecyclerView adapter that lists shops with a bind or unbind button on each row. Each row reads
 * the caller's shop list directly. A shop with bindStatus set shows its hornId and an unbind
 * label; any other shop shows an empty number and a bind label. A button press goes straight to
 * the registered listener for binding, but for unbinding it goes only after the user confirms in a
 * dialog shown through the given fragment manager. When no listener is set, presses do nothing.
 */
package com.rennelio.customer.mysetting.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.mysetting.bean.ListBeanVO;

import java.util.List;

public class BindShopAdapter extends RecyclerView.Adapter<BindShopAdapter.BindViewHolder>{

    BindShopListener listener;
    Context context;
    List<ListBeanVO> shopList;
    FragmentManager fragmentManager;
    public BindShopAdapter(FragmentManager fragmentManager,Context context, List<ListBeanVO> shopList){
        this.context = context;
        // The caller's list reference is stored as is, so later changes to it show only after the
        // caller triggers a refresh.
        this.shopList = shopList;
        this.fragmentManager = fragmentManager;
    }

    public void setListener(BindShopListener listener){
        this.listener = listener;
    }

    @Override
    public BindViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BindViewHolder(View.inflate(context, R.layout.item_binding, null));
    }

    @Override
    public void onBindViewHolder(BindViewHolder bindViewHolder, final int position) {
        bindViewHolder.shopNameView.setText(shopList.get(position).shopName);
        if (shopList.get(position).bindStatus == true){
            bindViewHolder.cardNumView.setText(shopList.get(position).hornId);
            bindViewHolder.actionButton.setText("解绑");
        }else {
            bindViewHolder.cardNumView.setText("");
            bindViewHolder.actionButton.setText("绑定");
        }
        // The handler captures the bind-time position, so it acts on whichever shop sits at that
        // index when the press happens.
        bindViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the press is ignored and no dialog is shown.
                if (listener != null){
                    if (shopList.get(position).bindStatus == true) {
                        // Unbinding asks for confirmation first. The listener is called only from
                        // the affirm button, and cancelling leaves everything unchanged.
                        DlbDialog.newInstance(fragmentManager,"系统提示","确认解绑","取消","确认").setListener(new DlbDialog.DlbDialogListener() {
                            @Override
                            public void mAffirmClick() {
                                listener.onBindShopClick(shopList.get(position));
                            }

                            @Override
                            public void mCancleClick() {

                            }
                        });
                    } else {
                        // Binding needs no confirmation and is reported at once.
                        listener.onBindShopClick(shopList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return shopList == null ? 0 : shopList.size();
    }

    class BindViewHolder extends RecyclerView.ViewHolder{

        private TextView shopNameView;
        private TextView cardNumView;
        private Button actionButton;

        public BindViewHolder(View itemView) {
            super(itemView);
            shopNameView = (TextView) itemView.findViewById(R.id.tv_shopname);
            cardNumView = (TextView) itemView.findViewById(R.id.scan_card_num);
            actionButton = (Button) itemView.findViewById(R.id.card_infrom_message);
        }
    }

    public interface BindShopListener{
        public void onBindShopClick(ListBeanVO shop);
    }
}
