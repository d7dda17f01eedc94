package com.rennelio.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.CouponView;
import com.rennelio.customer.domain.AllCouponLifeVO;
import com.rennelio.customer.fragment.CouponInfoFragment;
import com.rennelio.customer.fragment.CouponStatisticsFragment;
import com.rennelio.customer.presenter.CouponPresenter;
import com.rennelio.customer.presenter.impl.CouponPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class AllCouponManagerActivity extends DlbBaseActivity implements View.OnClickListener, CouponView {

    /**
     * Its methods read the activity's fragments list, so that list must be filled before the
     * adapter is attached to viewPager.
     */
    class CouponPagerAdapter extends n {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int position) {
            return fragments.get(position);
        }

        @Override
        public int b() {
            return fragments.size();
        }
    }

    TextView amountText;
    TextView createTimeText;
    TextView startTimeText;
    TextView stateText;
    TextView endTimeText;
    LinearLayout sendedDaysLayout;

    TextView couponInfoTab;
    View couponInfoIndicator;
    TextView statisticsTab;

    public CouponPresenter presenter;

    View statisticsIndicator;
    /**
     * Position 0 highlights the statistics tab and position 1 the coupon info tab; onClick uses
     * the same position per tab.
     */
    ViewPager.h pageChangeListener = new ViewPager.h() {

        @Override
        public void a(int position) {
            if (position == 0) {
                selectTab(statisticsTab, statisticsIndicator);
            } else if (position == 1) {
                selectTab(couponInfoTab, couponInfoIndicator);
            }
        }
    };
    ViewPager viewPager;
    List<Fragment> fragments;

    /**
     * All four come from intent extras and may be null.
     */
    String couponState;
    String couponNum; //优惠券编号
    String couponName;//优惠券名称
    String couponType;//优惠券类型 减免或者分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_manager);
        couponNum = getIntent().getStringExtra("coupon_num");
        couponState = getIntent().getStringExtra("coupon_state");
        couponName = getIntent().getStringExtra("coupon_name");
        couponType = getIntent().getStringExtra("CouponType");

        amountText = (TextView) findViewById(R.id.txt_coupon_amount);
        createTimeText = (TextView) findViewById(R.id.txt_create_time);
        startTimeText = (TextView) findViewById(R.id.txt_start_time);
        stateText = (TextView) findViewById(R.id.txt_coupon_state);
        endTimeText = (TextView) findViewById(R.id.txt_coupon_end_time);

        couponInfoTab = (TextView) findViewById(R.id.txt_nav_coupon_info);
        couponInfoIndicator = findViewById(R.id.view_nav_coupon_info);

        statisticsTab = (TextView) findViewById(R.id.txt_nav_stastic);
        statisticsIndicator = findViewById(R.id.view_nav_stastic);

        couponInfoTab.setOnClickListener(this);
        statisticsTab.setOnClickListener(this);

        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_iv_left).setOnClickListener(this);

        TextView centerTitle = (TextView) findViewById(R.id.title_text_center);
        // This local shadows the field with the same extra; a null name falls back to the default
        // title.
        String couponName = getIntent().getStringExtra("coupon_name");
        centerTitle.setText(couponName == null ? getString(R.string.title_coupon_manage_activity) : couponName);
        viewPager = (ViewPager) findViewById(R.id.vp_coupon_manage);
        viewPager.a(pageChangeListener);

        fragments = new ArrayList<Fragment>();
        CouponPagerAdapter adapter = new CouponPagerAdapter(this.getSupportFragmentManager());

        CouponInfoFragment infoFragment = new CouponInfoFragment();
        CouponStatisticsFragment statisticsFragment = new CouponStatisticsFragment();
        // One Bundle object is handed to both fragments.
        Bundle data = new Bundle();
        // CouponType is put in only when it is REDUCE or SHARE; any other value leaves the key
        // absent.
        if (("REDUCE").equals(couponType)) {
            data.putString("CouponType", "REDUCE");
        }
        if (("SHARE").equals(couponType)) {
            data.putString("CouponType", "SHARE");
        }
        data.putSerializable("coupon_num", couponNum);
        data.putSerializable("coupon_state", couponState);
        infoFragment.b(data);
        statisticsFragment.b(data);
        fragments.add(infoFragment);
        fragments.add(statisticsFragment);

        viewPager.setAdapter(adapter);
        // performClick runs onClick for the statistics tab, selecting it and moving to page 0, so
        // the adapter must already be set.
        statisticsTab.performClick();

        presenter = new CouponPresenterImpl(this);
        presenter.requestCouponInfo(couponNum);
        sendedDaysLayout = (LinearLayout) findViewById(R.id.llayout_coupon_sended_days);
    }

    @Override
    public void showCouponInfo(AllCouponLifeVO coupon) {
        if (coupon != null) {
            // The amount gets a 元 suffix, e.g. "10" shows as "10元".
            amountText.setText(String.format("%s元", coupon.getAmount()));
            createTimeText.setText(coupon.getCreateTime());
            startTimeText.setText(coupon.getBeginTime());
            endTimeText.setText(coupon.getEndTime());
            sendedDaysLayout.setVisibility(View.GONE);

            String state = "";

            // A String switch throws NullPointerException on a null status; an unknown status
            // leaves the state text empty.
            switch (coupon.getStatus()) {
                case "VALID":
                    state = "正在进行中";
                    break;
                case "PAUSE":
                    state = "已暂停";
                    break;
                case "EXPIRED":
                    state = "已结束";
                    break;
            }

            stateText.setText(state);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check skips this call if onCreate never reached the pager lookup.
        if (viewPager != null) {
            viewPager.b(pageChangeListener);
        }

        super.onDestroy();
    }

    /**
     * Both tabs and both indicators are cleared first, so afterwards exactly the passed views are
     * selected; with no arguments all stay cleared.
     */
    private void selectTab(View... selectedView) {
        couponInfoTab.setSelected(false);
        couponInfoIndicator.setSelected(false);
        statisticsTab.setSelected(false);
        statisticsIndicator.setSelected(false);
        for (View v : selectedView) {
            v.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_nav_stastic:
                selectTab(statisticsTab, statisticsIndicator);
                viewPager.setCurrentItem(0);
                break;
            case R.id.txt_nav_coupon_info:
                selectTab(couponInfoTab, couponInfoIndicator);
                viewPager.setCurrentItem(1);
                break;
            case R.id.title_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

}
