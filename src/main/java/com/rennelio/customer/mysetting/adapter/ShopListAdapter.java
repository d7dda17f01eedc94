/*
 * Shows a list of shops with a single highlighted row. The highlighted index starts from the
 * SHOPLIST_POSITION integer saved in SpUtils, defaulting to 0, and moves to whichever row is
 * tapped. getSelectedPosition lets the caller read the current choice.
 */
package com.rennelio.customer.mysetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.utils.SpUtils;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter{
  /**
   * Only read from SpUtils in the constructor. Taps change it in memory but this class does not
   * write it back.
   */
  int selectedPosition ;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindShopHolder((ShopViewHolder)holder,position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createShopHolder(parent,viewType);
  }

  class ShopViewHolder extends RecyclerView.ViewHolder{
      private TextView shopNameText;
      private ImageView iconImage;
      private RelativeLayout rowLayout;

    public ShopViewHolder(View view) {
      super(view);
      shopNameText = (TextView) view.findViewById(R.id.itv_shopname);
      iconImage = (ImageView) view.findViewById(R.id.iv_shop_list_red);
      rowLayout = (RelativeLayout) view.findViewById(R.id.Rl_zz);
    }
  }

  Context context ;

  List<ShopInfo> shops ;
  public ShopListAdapter(Context context, List<ShopInfo> shops) {
    this.context = context;
    this.shops = shops;
    // The saved index is not checked against shops.size(). An index past the end simply highlights
    // no row, because no position equals it.
    selectedPosition = SpUtils.getInt(context,"SHOPLIST_POSITION",0);
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public ShopViewHolder createShopHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_shopname,null);
    return new ShopViewHolder(view);
  }


  public void bindShopHolder(ShopViewHolder holder,final int position){
    holder.shopNameText.setText(shops.get(position).getShopName());
    // Both branches set an image, so a recycled holder never keeps a stale highlight from its
    // previous row.
    if (position==selectedPosition) {
      holder.iconImage.setImageResource(R.drawable.shop_list_red);
    }else {
      holder.iconImage.setImageResource(R.drawable.shop_list_sky);
    }

    holder.rowLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // notifyDataSetChanged rebinds every row, so the previously selected row switches back to
        // the other drawable. The captured position is the one at bind time.
        selectedPosition = position;
        notifyDataSetChanged();
      }
    });

  }

  @Override
  public int getItemCount() {
    return shops.size();
  }
}
