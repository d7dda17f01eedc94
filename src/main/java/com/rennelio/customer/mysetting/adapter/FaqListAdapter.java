/*
 * List adapter that shows FAQ groups. Each row holds the group's icon, loaded with Glide, the
 * group's name, and a nested grid of its questions. Rows are recycled through a tag holder, and
 * setFaqTrees swaps the data and refreshes. The nested grid gets a fresh FaqGridAdapter on every
 * bind, so after recycling it always matches the row's current group.
 */
package com.rennelio.customer.mysetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.mysetting.bean.FAQTreeVO;

import java.util.List;

public class FaqListAdapter extends BaseAdapter {

	private List<FAQTreeVO.FaqTree> faqTrees;
	private Context context;

	public FaqListAdapter(List<FAQTreeVO.FaqTree> faqTrees, Context context) {
		this.faqTrees = faqTrees;
		this.context = context;
	}

	/**
	 * 设置数据集
	 * 
	 * @param faqTrees
	 */
	public void setFaqTrees(List<FAQTreeVO.FaqTree> faqTrees) {
		// The new list is kept as given and is not copied; null is allowed and shows no rows.
		this.faqTrees = faqTrees;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return faqTrees == null ? 0 : faqTrees.size();
	}

	@Override
	public Object getItem(int position) {
		return faqTrees == null ? null : faqTrees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FaqListHolder holder = null;
		if (null == convertView) {
			holder = new FaqListHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.service_item_list, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_faq_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_faq_title);
			holder.gridView = (GridView) convertView.findViewById(R.id.item_faq_gridview);

			convertView.setTag(holder);
		} else {
			holder = (FaqListHolder) convertView.getTag();
		}
		// This guard matches getCount, which reports zero rows for a null list. Each group still
		// needs a non-null faqGroup.
		if (null != faqTrees) {
			FAQTreeVO.FaqTree faqTree = faqTrees.get(position);
			// Each holder view is null-checked, so a row layout missing one of them still binds
			// the others.
			if (null != holder.iconView) {
				// Glide loads the icon from its URL into the recycled image view, replacing
				// whatever the previous row showed.
				Glide.with(context).load(faqTree.faqGroup.iconUrl).into(holder.iconView);
			}
			if (null != holder.titleView) {
				holder.titleView.setText(faqTree.faqGroup.name);
			}
			if (null != holder.gridView) {
				// A new grid adapter per bind is what keeps the nested questions in step with this
				// row.
				FaqGridAdapter gridAdapter = new FaqGridAdapter(context, faqTree);
				holder.gridView.setAdapter(gridAdapter);
			}
		}
		return convertView;
	}

	private class FaqListHolder {
		ImageView iconView;
		TextView titleView;
		GridView gridView;
	}
}
