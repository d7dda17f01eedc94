/*
 * Confirmation page shown after a coupon is published, from which the user goes on to create
 * another coupon or views coupons. couponName starts as a fixed label and is replaced in onCreate
 * by the "coupon_name" extra that CouponPublishActivity sends. It is forwarded to
 * ContainerActivity when the view button is tapped. The back arrow, the continue button and the
 * system back key all open RecallVoucherStepOneActivity.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.activity.recall.RecallVoucherStepOneActivity;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.base.DlbBaseActivity;

/**
 * 发布优惠券成功页面
 */
public class CouponPublishSuccessActivity extends DlbBaseActivity implements View.OnClickListener {

	private String couponName = "哆券管理";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_publish_success);

		/* header */
		findViewById(R.id.title_iv_left).setOnClickListener(this);
		findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText(R.string.title_coupon_publish);

		findViewById(R.id.btn_create_coupon_continue).setOnClickListener(this);
		findViewById(R.id.btn_view_coupon).setOnClickListener(this);

		// When the extra is absent this stores null, replacing the default label.
		couponName = getIntent().getStringExtra("coupon_name");
	}

	@Override
	public void onBackPressed() {// 后退时跳转到填写优惠券页面
		// super.onBackPressed is not called, so the back key opens the step-one form and leaves
		// this page in the task.
		Intent intent = new Intent(this, RecallVoucherStepOneActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_view_coupon:
			Intent intent2 = new Intent(this, ContainerActivity.class);
			intent2.putExtra("coupon_name", couponName);
			startActivity(intent2);
			break;
		case R.id.title_iv_left:
		case R.id.btn_create_coupon_continue:
			Intent intent = new Intent(this, RecallVoucherStepOneActivity.class);
			startActivity(intent);
			break;
		}
	}
}
