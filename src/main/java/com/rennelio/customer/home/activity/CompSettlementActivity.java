/*
 * Shows settlement income in a two-page ViewPager with two clickable tab headers. The first page
 * is always the QR-code income fragment. The second page depends on the CardIsOpen extra: it shows
 * stored-value income when cardIsOpen is true and card-swipe income otherwise, and its tab label
 * changes to match. Tab clicks move the pager, and the pager's page listener highlights the
 * matching tab, so both paths end in updateTabSelection.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.bean.CardIsOpen;
import com.rennelio.customer.home.fragment.IncomeFragment;
import com.rennelio.customer.home.fragment.IncomeFragment2;
import com.rennelio.customer.home.fragment.YesterdayIncomeFragment;
import com.rennelio.customer.rouleau.activity.common.FoundCardActivity;

import java.util.ArrayList;
import java.util.List;

public class CompSettlementActivity extends DlbBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private RelativeLayout onCardLayout;
    private RelativeLayout offCardLayout;
    private View offCardView;
    private View onCardView;
    private TextView onCardText;
    private TextView offCardText;
    private IncomeFragment2 qrFragment;
    private YesterdayIncomeFragment storedValueFragment;
    private IncomeFragment swipeFragment;
    private List<Fragment> fragmentList;
    private CardIsOpen cardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_settlement);
        // The extra must be present, because initFragments reads cardInfo.cardIsOpen without a
        // null check.
        cardInfo = (CardIsOpen) getIntent().getSerializableExtra("Card_Bump_Open");
        setupTitle();
        // initViews must run before initFragments, which writes offCardText and sets the adapter
        // on viewPager.
        initViews();
        initFragments();
    }

    /**
     * fragmentList always ends up with two entries, at index 0 and 1, which match the two tab
     * headers and the setCurrentItem calls in onClick.
     */
    private void initFragments() {
        fragmentList = new ArrayList<Fragment>();

        qrFragment = new IncomeFragment2();
        fragmentList.add(qrFragment);

        if (cardInfo.cardIsOpen) {
            offCardText.setText("储值卡");
            storedValueFragment = new YesterdayIncomeFragment();
            fragmentList.add(storedValueFragment);
        } else {
            offCardText.setText("刷卡");
            swipeFragment = new IncomeFragment();
            fragmentList.add(swipeFragment);
        }

        SettlementPagerAdapter adapter = new SettlementPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void setupTitle() {
        setTitleAndReturnRight("结算");
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.card_manage);

        onCardLayout = (RelativeLayout) findViewById(R.id.on_card_layout);
        onCardText = (TextView) findViewById(R.id.on_card_text);
        onCardText.setText("二维码");
        onCardView = findViewById(R.id.on_card_view);
        offCardLayout = (RelativeLayout) findViewById(R.id.off_card_layout);
        offCardText = (TextView) findViewById(R.id.off_card_text);
        offCardView = findViewById(R.id.off_card_view);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Starts with the first tab highlighted, to match the pager's initial page 0.
        updateTabSelection(onCardText, onCardView);
        setOnClickListener(this, onCardLayout, offCardLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Both title ids open FoundCardActivity.
            case R.id.title_right_img:
            case R.id.title_right:
                startActivity(new Intent(getApplicationContext(), FoundCardActivity.class));
                break;
            case R.id.on_card_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.off_card_layout:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Only positions 0 and 1 exist, so every page change highlights exactly one tab.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                updateTabSelection(onCardText, onCardView);
            } else if (position == 1) {
                updateTabSelection(offCardText, offCardView);
            }
        }
    };

    /**
     * Clears the selected state on all four tab views first, then selects whichever views are
     * passed, here the text and its paired view for one tab.
     */
    private void updateTabSelection(View... views) {
        onCardText.setSelected(false);
        onCardView.setSelected(false);
        offCardText.setSelected(false);
        offCardView.setSelected(false);

        for (View view : views) {
            view.setSelected(true);
        }
    }

    /**
     * Serves fragments from fragmentList in list order. The list is filled before the adapter is
     * set, so getCount returns 2 from the start.
     */
    private class SettlementPagerAdapter extends FragmentPagerAdapter {

        public SettlementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
