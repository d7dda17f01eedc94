/*
 * Coupon management page with a header for the coupon's amount, dates and state, a two-tab pager
 * holding statistics and detail fragments, and pause-or-enable and close buttons. onCreate reads
 * "coupon_num", "coupon_state" and "coupon_name" from the intent, gives both fragments the same
 * arguments, selects the statistics tab and asks CouponLifePresenter for the coupon's info. The
 * presenter answers through showRecallInfo, which fills the header and sets the button label and
 * visibility. Its paused, validated and closed callbacks each post a CouponStateUpdateEvent and
 * reload the info. Tab taps and pager swipes both go through setNavSelected, so the highlighted
 * tab follows the page.
 */
package com.rennelio.customer.rouleau.activity.recall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.CouponLifeVO;
import com.rennelio.customer.rouleau.coupon.CouponDetailFragment;
import com.rennelio.customer.rouleau.coupon.RecallStatisticFragment;
import com.rennelio.customer.rouleau.event.CouponStateUpdateEvent;
import com.rennelio.customer.rouleau.presenter.CouponLifePresenter;
import com.rennelio.customer.rouleau.view.CouponLifeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券管理Activity
 */
public class RecallCouponManageActivity extends DlbBaseActivity implements View.OnClickListener, CouponLifeView {

	ViewPager viewPager;

	TextView couponAmountText, createTimeText, sendedDaysText, startTimeText, couponStateText, endTimeText;

	TextView navCouponInfo, navStatistic;

	View navCouponInfoLine, navStatisticLine;

	List<Fragment> fragments;

	CouponLifePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_manager);

		// 获取优惠券编号
		String couponId = getIntent().getStringExtra("coupon_num");
		String couponState = getIntent().getStringExtra("coupon_state");

		couponAmountText = (TextView) findViewById(R.id.txt_coupon_amount);
		createTimeText = (TextView) findViewById(R.id.txt_create_time);
		sendedDaysText = (TextView) findViewById(R.id.txt_sended_days);
		startTimeText = (TextView) findViewById(R.id.txt_start_time);
		couponStateText = (TextView) findViewById(R.id.txt_coupon_state);
		endTimeText = (TextView) findViewById(R.id.txt_coupon_end_time);

		navCouponInfo = (TextView) findViewById(R.id.txt_nav_coupon_info);
		navCouponInfoLine = findViewById(R.id.view_nav_coupon_info);
		navStatistic = (TextView) findViewById(R.id.txt_nav_stastic);
		navStatisticLine = findViewById(R.id.view_nav_stastic);

		navCouponInfo.setOnClickListener(this);
		navStatistic.setOnClickListener(this);

		findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_iv_left).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		String couponName = getIntent().getStringExtra("coupon_name");
		// Without a name extra, the title falls back to the generic resource title.
		titleText.setText(couponName == null ? getString(R.string.title_coupon_manage_activity) : couponName);

		viewPager = (ViewPager) findViewById(R.id.vp_coupon_manage);
		viewPager.addOnPageChangeListener(pageChangeListener);

		fragments = new ArrayList<Fragment>();
		PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
		CouponDetailFragment infoFragment = new CouponDetailFragment();
		RecallStatisticFragment statisticFragment = new RecallStatisticFragment();
		Bundle bundle = new Bundle();
		// One Bundle object is shared by both fragments, so both see the same coupon number and
		// state.
		bundle.putSerializable("coupon_num", couponId);
		bundle.putSerializable("coupon_state", couponState);
		statisticFragment.setArguments(bundle);
		infoFragment.setArguments(bundle);

		// 添加上优惠券统计
		fragments.add(statisticFragment);// 优惠券统计
		fragments.add(infoFragment);

		viewPager.setAdapter(adapter);

		// 初始化为优惠券统计
		navStatistic.performClick();

		// The header texts stay empty until showRecallInfo receives the result for this coupon id.
		couponNum = couponId;
		pauseButton = (TextView) findViewById(R.id.btn_coupon_pause);
		closeButton = findViewById(R.id.btn_coupon_close);
		setOnClickListener(this, pauseButton, closeButton);
		// Until the info arrives, paused is false, so an early tap on the pause button calls
		// pauseCoupon.
		presenter = new CouponLifePresenter(this);
		presenter.loadRecallInfo(couponId);

	}

	class PageAdapter extends FragmentPagerAdapter {
		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment for that position exists in
			// the FragmentManager, so after recreation the restored fragments are shown instead of
			// these.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	public void showRecallInfo(CouponLifeVO obj) {
		// A null result leaves the header and buttons as they were.
		if (obj != null) {
			couponAmountText.setText(String.format(getString(R.string.variable_money_unit_yuan), obj.getAmount()));
			createTimeText.setText(obj.getCreateTime());
			startTimeText.setText(obj.getBeginTime());
			endTimeText.setText(obj.getEndTime());
			sendedDaysText.setText(String.format(getString(R.string.variable_day), obj.getGrantDayCount()));
			couponStateText.setText(obj.getStatus());
			// A status of "暂停" sets paused and labels the button "启用", so the next tap calls
			// validCoupon; any other status labels it "暂停".
			paused = "暂停".equals(obj.getStatus());
			pauseButton.setText(paused ? "启用" : "暂停");
			// Both buttons show only for the "暂停" and "进行中" statuses; any other status hides them.
			int manageVisibility = paused || "进行中".equals(obj.getStatus()) ? View.VISIBLE : View.GONE;
			pauseButton.setVisibility(manageVisibility);
			closeButton.setVisibility(manageVisibility);
		}
	}

	ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Swipes land here, so the highlight follows the page even without a tab tap.
			if (position == 0) {
				setNavSelected(navStatistic, navStatisticLine);
			} else if (position == 1) {
				setNavSelected(navCouponInfo, navCouponInfoLine);
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (viewPager != null) {
			// The listener is removed so the pager does not keep a reference to this page's
			// anonymous listener.
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}

		super.onDestroy();
	}

	private void setNavSelected(View... views) {
		// All four views are cleared first, so only the tab passed in stays highlighted.
		navCouponInfo.setSelected(false);
		navCouponInfoLine.setSelected(false);
		navStatistic.setSelected(false);
		navStatisticLine.setSelected(false);

		for (View v : views) {
			v.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_nav_stastic:
			setNavSelected(navStatistic, navStatisticLine);
			viewPager.setCurrentItem(0);
			break;
		case R.id.txt_nav_coupon_info:
			setNavSelected(navCouponInfo, navCouponInfoLine);
			viewPager.setCurrentItem(1);
			break;
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.btn_coupon_pause:
			// The choice uses paused as last set by showRecallInfo.
			if (paused) {
				presenter.validCoupon(couponNum);
			} else {
				presenter.pauseCoupon(couponNum);
			}
			break;
		case R.id.btn_coupon_close:
			presenter.closeCoupon(couponNum);
			break;
		}
	}

	/**
	 * Set in onCreate and in showRecallInfo, and read by the button clicks.
	 */
	String couponNum;
	boolean paused;
	TextView pauseButton;
	View closeButton;

	/**
	 * After a change the voucher lists reload and the header shows the new state.
	 */
	private void onStateChanged() {
		EventBus.getDefault().post(new CouponStateUpdateEvent());
		presenter.loadRecallInfo(couponNum);
	}

	@Override
	public void onCouponPaused(String couponId) {
		// The couponId argument is not used; the reload always uses couponNum from the intent.
		onStateChanged();
	}

	@Override
	public void onCouponValidated(String couponId) {
		onStateChanged();
	}

	@Override
	public void onCouponClosed(String couponId) {
		onStateChanged();
	}
}
