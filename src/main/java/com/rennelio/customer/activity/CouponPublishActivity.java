/*
 * Shows a read-only summary of a coupon draft and the shops it applies to, then submits it.
 * onCreate reads the CouponFormVO and shop list from the intent extras "coupon_form" and
 * "coupon_shops", which CouponShopConfigActivity puts there. initHeader must run after
 * setContentView and after those reads, because it fills the header from both and looks up the
 * list view in the layout. The publish button sends the form through CouponLifeApi. A successful
 * response posts a CouponStateUpdateEvent and opens CouponPublishSuccessActivity with the coupon
 * name; a failed one only shows a toast.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.event.CouponStateUpdateEvent;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.adapter.ShopListAdapter;
import com.rennelio.customer.rouleau.api.CouponLifeApi;
import com.rennelio.customer.domain.CouponFormVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 发布优惠券页面
 */
public class CouponPublishActivity extends DlbBaseActivity implements View.OnClickListener {

	private CouponFormVO couponForm;
	private List<ShopInfo> shops;
	private ListView couponList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_publish);

		// Both extras are required, since initHeader reads couponForm and shops without null
		// checks.
		couponForm = (CouponFormVO) getIntent().getSerializableExtra("coupon_form");
		shops = (List<ShopInfo>) getIntent().getSerializableExtra("coupon_shops");

		initHeader();

		/* header */
		findViewById(R.id.title_iv_left).setOnClickListener(this);
		findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText(R.string.title_coupon_publish);

		/* content */
		findViewById(R.id.btn_publish).setOnClickListener(this);
		findViewById(R.id.btn_prestep).setOnClickListener(this);
	}

	/**
	 * 填充优惠券信息头部及店铺列表
	 */
	private void initHeader() {
		// The header is inflated without a parent and attached with addHeaderView, so it scrolls
		// with the shop rows as list position 0 instead of sitting fixed above them.
		View headerView = getLayoutInflater().inflate(R.layout.coupon_information_header, null, false);
		TextView name = (TextView) headerView.findViewById(R.id.txt_coupon_name);
		TextView useDayCount = (TextView) headerView.findViewById(R.id.txt_coupon_use_condition_day);
		TextView amount = (TextView) headerView.findViewById(R.id.txt_coupon_amount);
		TextView leaseAmount = (TextView) headerView.findViewById(R.id.txt_coupon_use_condition_amount);
		TextView validHour = (TextView) headerView.findViewById(R.id.txt_valid_time_area);
		TextView validDays = (TextView) headerView.findViewById(R.id.txt_valid_days);
		TextView description = (TextView) headerView.findViewById(R.id.txt_coupon_description);
		TextView shopNum = (TextView) headerView.findViewById(R.id.txt_shop_nums);

		name.setText(couponForm.getName());
		useDayCount.setText(String.format(getString(R.string.variable_days_user), couponForm.getUserDayCount()));
		amount.setText(String.format(getString(R.string.variable_money_unit_yuan), couponForm.getAmount()));
		leaseAmount.setText(String.format(getString(R.string.variable_money_can_use), couponForm.getLeastAmount()));
		validDays.setText(String.format(getString(R.string.variable_day), couponForm.getValidDayCount()));
		// Begin and end are joined with %s, so any value type prints through toString; a begin of
		// 9 and an end of 21 give "9-21".
		validHour.setText(String.format("%s-%s", couponForm.getUseBeginHour(), couponForm.getUseEndHour()));
		description.setText(couponForm.getDescription());
		// The count is the size of the list passed in the intent, which holds only the shops
		// chosen on the previous page.
		shopNum.setText(String.format(getString(R.string.variable_shop_unit), shops.size()));

		// The list view belongs to the activity layout, so it can only be found here because
		// setContentView has already run.
		couponList = (ListView) findViewById(R.id.list_coupon_information);
		couponList.addHeaderView(headerView);
		// A divider height of 0 draws no separator between the header and the rows, or between
		// rows.
		couponList.setDividerHeight(0);
		ShopListAdapter adapter = new ShopListAdapter(shops);
		couponList.setAdapter(adapter);
	}

	/**
	 * 发布优惠券
	 */
	private void publishCoupon() {
		// onStart shows the loading dialog with an empty message and onFinish hides it, so the
		// dialog covers the whole request whatever the outcome.
		new CouponLifeApi().submitCoupon(couponForm, new ApiCallback<String>() {

			@Override
			public void onFinish() {
				hideProgress();
			}

			@Override
			public void onResponse(Object data) {
				// The callback is typed for String, but the data is cast to ApiResponse here to
				// read its success flag and message.
				ApiResponse resp = (ApiResponse) data;
				if (resp.isSuccess()) {
					// The event goes out before the success page opens, so subscribers can refresh
					// while this page stays in the task underneath.
					EventBus.getDefault().post(new CouponStateUpdateEvent());
					Intent intent = new Intent(CouponPublishActivity.this, CouponPublishSuccessActivity.class);
					intent.putExtra("coupon_name", couponForm.getName());
					startActivity(intent);
				} else {
					showToastInfo(resp.getMessage());
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				// The toast shows the exception's toString, which holds its class name and
				// message.
				showToastInfo(e.toString());
			}

			@Override
			public void onStart(Request request) {
				showProgress("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The previous-step button and the back arrow share one path: both close this page.
		case R.id.btn_prestep:
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.btn_publish:
			publishCoupon();
			break;
		}
	}
}
