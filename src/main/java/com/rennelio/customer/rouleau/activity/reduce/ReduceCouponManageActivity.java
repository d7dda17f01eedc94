/*
 * Coupon management screen with a summary header above two swipeable pages. onCreate reads the
 * coupon number, state, name and type from the intent. It gives a statistics fragment (page 0) and
 * an info fragment (page 1) the same argument bundle. It then asks CouponLifeRecallPresenter for
 * the coupon's life-cycle data, which arrives in showRecallActivity and fills the header and the
 * pause and close buttons. Pause, resume and close go through loadAuthors, and each result
 * callback posts CouponStateUpdateEvent and reloads the header.
 */
package com.rennelio.customer.rouleau.activity.reduce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.AllCouponLifeVO;
import com.rennelio.customer.rouleau.coupon.CouponPublishFragment;
import com.rennelio.customer.rouleau.coupon.CouponStatisticFragment;
import com.rennelio.customer.rouleau.event.CouponStateUpdateEvent;
import com.rennelio.customer.rouleau.presenter.CouponLifeRecallPresenter;
import com.rennelio.customer.rouleau.view.CouponLifeRecallView;

import java.util.ArrayList;
import java.util.List;

public class ReduceCouponManageActivity extends DlbBaseActivity implements View.OnClickListener, CouponLifeRecallView {

    /**
     * Serves the fragments list by position. The list is filled in onCreate before this adapter is
     * set on the pager.
     */
    class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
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

    public CouponLifeRecallPresenter presenter;

    View statisticsIndicator;
    /**
     * Keeps the tab highlight in step with swipes. Page 0 is statistics and page 1 is info,
     * matching the order in which the fragments are added.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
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
     * All four come from intent extras; a missing CouponType counts as REDUCE, the others may be null.
     */
    String couponState;
    /**
     * Passed to both fragments and to every presenter call as the coupon key.
     */
    protected String couponNum; //优惠券编号
    String couponName;//优惠券名称
    String couponType;//优惠券类型 减免或者分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_manager);
        couponNum = getIntent().getStringExtra("coupon_num");
        couponState = getIntent().getStringExtra("coupon_state");
        couponName = getIntent().getStringExtra("coupon_name");
        couponType = getIntent().getStringExtra("CouponType") != null ? getIntent().getStringExtra("CouponType") : "REDUCE";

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
        // A local with the same name as the field. The title shows this extra, or the default
        // title resource when it is absent.
        String couponName = getIntent().getStringExtra("coupon_name");
        centerTitle.setText(couponName == null ? getString(R.string.title_coupon_manage_activity) : couponName);
        viewPager = (ViewPager) findViewById(R.id.vp_coupon_manage);
        viewPager.addOnPageChangeListener(pageChangeListener);

        fragments = new ArrayList<Fragment>();
        CouponPagerAdapter adapter = new CouponPagerAdapter(this.getSupportFragmentManager());

        Fragment infoFragment = infoFragment();
        Fragment statisticsFragment = statisticFragment();
        // One Bundle object becomes the arguments of both fragments. couponType is never null here
        // because of the default, so CouponType is set only when it is REDUCE or SHARE.
        Bundle data = new Bundle();
        if (("REDUCE").equals(couponType)) {
            data.putString("CouponType", "REDUCE");
        }
        if (("SHARE").equals(couponType)) {
            data.putString("CouponType", "SHARE");
        }
        data.putSerializable("coupon_num", couponNum);
        data.putSerializable("coupon_state", couponState);
        infoFragment.setArguments(data);
        statisticsFragment.setArguments(data);
        // Add order fixes page positions: statistics at 0 and info at 1. onClick and
        // pageChangeListener both rely on that order.
        fragments.add(statisticsFragment);
        fragments.add(infoFragment);

        viewPager.setAdapter(adapter);
        // Triggers onClick for the statistics tab, which highlights it and moves the pager to page
        // 0. The adapter must already be set for that move.
        statisticsTab.performClick();

        sendedDaysLayout = (LinearLayout) findViewById(R.id.llayout_coupon_sended_days);
        pauseButton = (TextView) findViewById(R.id.btn_coupon_pause);
        closeButton = findViewById(R.id.btn_coupon_close);
        // The buttons are looked up after performClick; that click path touches only the tabs and
        // the pager.
        setOnClickListener(this, pauseButton, closeButton);
        presenter = createPresenter();
        // The result comes back through showRecallActivity.
        presenter.loadCouponLifeRecall(couponNum, couponType);
    }

    @Override
    public void showRecallActivity(AllCouponLifeVO coupon) {
        if (coupon != null) {
            amountText.setText(String.format("%s元", coupon.getAmount()));
            createTimeText.setText(coupon.getCreateTime());
            startTimeText.setText(coupon.getBeginTime());
            endTimeText.setText(coupon.getEndTime());
            // The sent-days row is hidden every time data arrives.
            sendedDaysLayout.setVisibility(View.GONE);

            String state = "";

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
            // Stores the server's status, so the next pause tap toggles from the current state.
            couponState = coupon.getStatus();
            // A paused coupon shows "启用"; any other status shows "暂停". Both buttons show only for
            // VALID or PAUSE, so an EXPIRED coupon hides them.
            pauseButton.setText("PAUSE".equals(couponState) ? "启用" : "暂停");
            int manageVisibility = "VALID".equals(couponState) || "PAUSE".equals(couponState) ? View.VISIBLE : View.GONE;
            pauseButton.setVisibility(manageVisibility);
            closeButton.setVisibility(manageVisibility);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so the pager stops calling back into this
        // activity.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        super.onDestroy();
    }

    /**
     * Clears all four views first, so only the views passed in end up selected.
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
            case R.id.btn_coupon_pause:
                // Toggle: a paused coupon is sent "VALID" and any other state sends "PAUSE".
                manage("PAUSE".equals(couponState) ? "VALID" : "PAUSE");
                break;
            case R.id.btn_coupon_close:
                manage("CLOSE");
                break;
            default:
                break;
        }
    }

    TextView pauseButton;
    View closeButton;

    /**
     * Protected so a subclass can supply its own presenter and fragments. onCreate calls each of
     * these once.
     */
    protected CouponLifeRecallPresenter createPresenter() {
        return new CouponLifeRecallPresenter(this);
    }

    protected Fragment infoFragment() {
        return new CouponPublishFragment();
    }

    protected Fragment statisticFragment() {
        return new CouponStatisticFragment();
    }

    /**
     * PAUSE / VALID / CLOSE; the answer comes back through onAuthor*.
     */
    protected void manage(String action) {
        presenter.loadAuthors(couponNum, action);
    }

    /**
     * After a change the voucher lists reload and the header shows the new state.
     */
    private void onStateChanged() {
        EventBus.getDefault().post(new CouponStateUpdateEvent());
        presenter.loadCouponLifeRecall(couponNum, couponType);
    }

    @Override
    public void onAuthorPaused(String couponId) {
        onStateChanged();
    }

    @Override
    public void onAuthorValidated(String couponId) {
        onStateChanged();
    }

    @Override
    public void onAuthorClosed(String couponId) {
        onStateChanged();
    }
}
