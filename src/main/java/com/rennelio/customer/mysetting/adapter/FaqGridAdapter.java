/*
 * Grid adapter that turns one FAQ group's question list into buttons, each opening the question
 * solution screen for its question number. Views are reused through a tag holder, and every bind
 * replaces the button's text and click handler, so recycled buttons never keep an old question.
 */
package com.rennelio.customer.mysetting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.rennelio.customer.R;
import com.rennelio.customer.mysetting.activity.QuestionSolutionActivity;
import com.rennelio.customer.mysetting.bean.FAQTreeVO;

public class FaqGridAdapter extends BaseAdapter {

	private Context context;
	private FAQTreeVO.FaqTree faqTree;

	public FaqGridAdapter(Context context, FAQTreeVO.FaqTree faqTree) {
		this.context = context;
		this.faqTree = faqTree;
	}

	@Override
	public int getCount() {
		// A null group gives an empty grid. A non-null group needs a non-null question list.
		return faqTree == null ? 0 : faqTree.faqList.size();
	}

	@Override
	public Object getItem(int position) {
		return faqTree == null ? null : faqTree.faqList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaqGridHolder holder = null;
		if (null == convertView) {
			holder = new FaqGridHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_item_gridview, null, false);
			holder.button = (Button) convertView.findViewById(R.id.gridview_item_button);
			convertView.setTag(holder);
		} else {
			holder = (FaqGridHolder) convertView.getTag();
		}

		if (null != faqTree) {
			// Each question is captured as final so that the click handler sends the number of the
			// question this button was bound to.
			final FAQTreeVO.FaqTree.FaqList faq = faqTree.faqList.get(position);
			if (null != holder.button) {
				// Two leading spaces pad the label inside the button.
				holder.button.setText("  " + faq.name);
				holder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The context is cast to Activity, so this adapter must be built with an
						// activity context. The question's num travels under the QuestionInfo key.
						Intent intent = new Intent((Activity) context, QuestionSolutionActivity.class);
						intent.putExtra("QuestionInfo", faq.num);
						((Activity) context).startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}

	private class FaqGridHolder {
		Button button;
	}

}
