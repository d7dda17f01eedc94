/*
 * Lets the user pick which shops a coupon draft applies to and passes the result to
 * CouponPublishActivity. The shop list is the "login_userShop.dat" object loaded through
 * LoginStore, and every shop starts checked. The check-all image and the adapter are kept in step:
 * an item tap toggles one shop and then recomputes the image from isAllChecked. A tap on the image
 * or its wrapper flips the image and pushes its new state to every item. The next button writes
 * the chosen shop numbers into the form as a comma-separated string and sends the form and the
 * chosen shops on as extras.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.adapter.ShopListAdapter;
import com.rennelio.customer.domain.CouponFormVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.utils.LoginStore;

import java.io.Serializable;
import java.util.List;

/**
 * 设置哪些店铺可以用此优惠券Activity
 */
public class CouponShopConfigActivity extends DlbBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView shopList;
	private ShopListAdapter shopAdapter;
	private ImageView checkAllImage;

	private CouponFormVO couponForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_shop_config);

		shopList = (ListView) findViewById(R.id.list_shops);

		findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText(R.string.title_config_coupon_shop);
		findViewById(R.id.title_iv_left).setOnClickListener(this);

		checkAllImage = (ImageView) findViewById(R.id.imv_checkall);
		checkAllImage.setOnClickListener(this);
		findViewById(R.id.rlayout_checkall_wrap).setOnClickListener(this);

		// The form extra is required, since its name is read two lines below without a null check.
		couponForm = (CouponFormVO) getIntent().getSerializableExtra("coupon_form");

		TextView couponName = (TextView) findViewById(R.id.txt_coupon_name);
		couponName.setText(couponForm.getName());

		findViewById(R.id.btn_next).setOnClickListener(this);

		@SuppressWarnings("unchecked")
		List<ShopInfo> shops = (List<ShopInfo>) LoginStore.loadObject(getApplicationContext(),
				"login_userShop.dat");
		shopAdapter = new ShopListAdapter(shops);
		// Image and adapter are both set to all checked here, so they agree before the first tap.
		checkAllImage.setSelected(true);
		shopAdapter.setAllChecked(true);
		shopList.setAdapter(shopAdapter);
		shopList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		shopAdapter.toggleItem(position);
		// Re-reading isAllChecked after each toggle keeps the image right both ways: unchecking
		// one shop clears it, and checking the last unchecked shop selects it again.
		checkAllImage.setSelected(shopAdapter.isAllChecked());
	}

	private void toggleCheckAll() {
		// The image is flipped first and its new value is read back, so the adapter always follows
		// the image; with one shop unchecked the image is unselected, and a tap selects it and
		// checks every shop.
		checkAllImage.setSelected(!checkAllImage.isSelected());
		shopAdapter.setAllChecked(checkAllImage.isSelected());
	}

	private void submitShops() {
		List<ShopInfo> selecteds = shopAdapter.getCheckedShops();
		// With nothing selected the page only shows a toast and stays open.
		if (selecteds.size() == 0) {
			showToastInfo(getString(R.string.atleast_one_shop));
		} else {
			StringBuilder sb = new StringBuilder();
			for (ShopInfo shop : selecteds) {
				sb.append(shop.getShopNum()).append(",");
			}
			// Each number is followed by a comma, so the last one is dropped: shops "S1" and "S2"
			// build "S1,S2," and become "S1,S2". The list is non-empty here, so a comma always
			// exists.
			sb.deleteCharAt(sb.lastIndexOf(","));
			// The form is changed in place before being sent, so the shop numbers travel inside
			// the "coupon_form" extra.
			couponForm.setShopNum(sb.toString());

			Intent intent = new Intent(this, CouponPublishActivity.class);
			// These keys match the ones CouponPublishActivity reads in onCreate.
			intent.putExtra("coupon_shops", (Serializable) selecteds);
			intent.putExtra("coupon_form", couponForm);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.imv_checkall:
		case R.id.rlayout_checkall_wrap:
			toggleCheckAll();
			break;
		case R.id.btn_next:
			submitShops();
			break;
		}
	}
}
