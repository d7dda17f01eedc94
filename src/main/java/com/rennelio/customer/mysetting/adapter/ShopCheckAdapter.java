/*
 * Single-choice list adapter for picking a shop. It keeps a check flag for each position and the
 * index of the chosen shop. The constructor marks the shop whose number equals the one given.
 * selectPosition moves the check to another row and refreshes, and getSelectedShop returns the
 * chosen shop or null. Each row shows the shop name and sets its check icon's selected state from
 * the flags.
 */
package com.rennelio.customer.mysetting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;

import java.util.List;

/**
 * 选择店铺适配器
 * 
 */
public class ShopCheckAdapter extends BaseAdapter {


	private LayoutInflater inflater;
	private List<ShopInfo> shops;
	private SparseBooleanArray checkStates;
	/**
	 * -1 means no shop is chosen.
	 */
	private int selectedPosition = -1;


	public ShopCheckAdapter(Context context, List<ShopInfo> shops, String shopNum){
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.checkStates = new SparseBooleanArray();
		
		int size = this.shops.size();
		for(int i=0; i<size; i++){
			// Every stored shop needs a non-null number. If several shops share the given number,
			// each keeps a true flag but the last one becomes the selection.
			if(this.shops.get(i).getShopNum().equals(shopNum)){
				selectedPosition = i;
				checkStates.put(i, true);
			}else {
				checkStates.put(i, false);
			}
		}
		
	}
	
	public void selectPosition(int position){
		// Choosing the row that is already checked changes nothing, though the list still
		// refreshes.
		if(!checkStates.get(position)){
			checkStates.put(position, true);
			// Example: with row 2 chosen, selectPosition(5) sets 5 to true and 2 to false, and
			// records 5. When nothing was chosen, a false flag is stored under -1, which no row
			// reads.
			checkStates.put(selectedPosition, false);
			selectedPosition = position;
		}
		notifyDataSetChanged();
	}
	
	
	public ShopInfo getSelectedShop(){
		// Returns null until a shop has been chosen.
		return selectedPosition != -1 ? shops.get(selectedPosition) : null;
	}
	
	
	
	@Override
	public int getCount() {
		// There is no null guard here; the constructor already requires a non-null list.
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCheckHolder holder = null;
		if(convertView == null){
			holder = new ShopCheckHolder();
			convertView = inflater.inflate(R.layout.listview_check_item_code, null);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_check);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}else {
			holder = (ShopCheckHolder) convertView.getTag();
		}
		
		// Each bind sets the icon state from the flags, so recycled rows never keep a stale check.
		if(checkStates.get(position)){
			holder.checkIcon.setSelected(true);
		}else {
			holder.checkIcon.setSelected(false);
		}
		
		ShopInfo info = shops.get(position);
		holder.contentView.setText(info.getShopName());
		
		return convertView;
	}
	
	
	
	class ShopCheckHolder {
		ImageView checkIcon;
		TextView contentView;
	}
	
	
	
}
