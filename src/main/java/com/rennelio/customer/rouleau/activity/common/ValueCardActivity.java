/*
 * Stored-value card home screen with a summary header and three tabs that share one area. The
 * summary comes from DepositCardSummaryPresenter for deliverId. The on-sale tab is an
 * OnCardKindFragment in the fl_value_card container, the off-sale tab is the RecyclerView fed by
 * CardShelfPresenter with DOWN, and the third tab adds an OnBumpFragment on first use. The
 * activity is registered on the default EventBus from onCreate to onDestroy; it reloads the
 * summary on OpenCardInfo and posts DepositcardInfo after a kind is put back on sale.
 */
package com.rennelio.customer.rouleau.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.adapter.CardKindAdapter;
import com.rennelio.customer.rouleau.coupon.OnBumpFragment;
import com.rennelio.customer.rouleau.coupon.OnCardKindFragment;
import com.rennelio.customer.rouleau.domain.BumpListInfo;
import com.rennelio.customer.rouleau.domain.CardKindInfo;
import com.rennelio.customer.rouleau.domain.DepositcardInfo;
import com.rennelio.customer.rouleau.domain.OpenCardInfo;
import com.rennelio.customer.rouleau.presenter.CardShelfPresenter;
import com.rennelio.customer.rouleau.presenter.DepositCardSummaryPresenter;
import com.rennelio.customer.rouleau.view.BumpListView;
import com.rennelio.customer.rouleau.view.DepositCardView;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 储值卡：汇总，在售卡种（可下架）、已下架卡种（可上架）、次卡三页；右上角创建储值卡。
 */
public class ValueCardActivity extends DlbBaseActivity implements View.OnClickListener, DepositCardView, BumpListView {
    private TextView availableText, balanceText, yesterdayText, purchaseText;
    private View onTab, offTab, bumpTab;
    private RecyclerView offList;
    private Fragment kindFragment, bumpFragment;
    private CardShelfPresenter shelfPresenter;
    private DepositCardSummaryPresenter summaryPresenter;
    /**
     * Chosen once in onCreate and used for every summary and shelf request.
     */
    private String deliverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_card);
        setTitleAndReturnRight("储值卡").setText("创建");
        availableText = (TextView) findViewById(R.id.tv_card_available);
        balanceText = (TextView) findViewById(R.id.tv_card_balance);
        yesterdayText = (TextView) findViewById(R.id.tv_card_yesterday);
        purchaseText = (TextView) findViewById(R.id.tv_card_purchase);
        onTab = findViewById(R.id.tv_card_kind_on);
        offTab = findViewById(R.id.tv_card_kind_off);
        bumpTab = findViewById(R.id.tv_card_bump);
        offList = (RecyclerView) findViewById(R.id.rv_card_off);
        offList.setLayoutManager(new LinearLayoutManager(this));
        setOnClickListener(this, onTab, offTab, bumpTab);
        // A clerk sees the cards of the shop chosen on the home page, an owner those of the account.
        deliverId = SpUtils.getBoolean(this, "Crad_Is_Clerk", false)
                ? SpUtils.getString(this, "Crad_SigShopNumber", "") : DlbApplication.getInstance().getDeviceName();
        shelfPresenter = new CardShelfPresenter(this);
        summaryPresenter = new DepositCardSummaryPresenter(this);
        summaryPresenter.loadDepositCardSummary(deliverId);
        kindFragment = new OnCardKindFragment();
        Bundle args = new Bundle();
        args.putBoolean("isOff", false);
        args.putString("ckType", "");
        // These arguments are set before the fragment is committed, so they are in place when it
        // is created.
        args.putDouble("discount", 0);
        kindFragment.setArguments(args);
        // replace puts the on-sale fragment alone in the container. The bump fragment is later
        // added beside it, and the two are switched by show and hide.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_value_card, kindFragment).commit();
        onTab.setSelected(true);
        // Registered after summaryPresenter exists, which onOpenCardInfo uses.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Returns at once, so the create button leaves the tab state untouched.
                startActivity(new Intent(this, CreateVipCardActivity.class));
                return;
            case R.id.tv_card_kind_off:
                // The off-sale list is fetched again on every click of its tab.
                shelfPresenter.loadCardKinds(deliverId, "DOWN");
                break;
            case R.id.tv_card_bump:
                // Created and added only once; later clicks just show it again below.
                if (bumpFragment == null) {
                    bumpFragment = new OnBumpFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_value_card, bumpFragment).commit();
                }
                break;
        }
        // Exactly one tab ends up selected: the one that was clicked.
        onTab.setSelected(v == onTab);
        offTab.setSelected(v == offTab);
        bumpTab.setSelected(v == bumpTab);
        // The off-sale tab swaps the fragment container for the RecyclerView, and the other two
        // tabs do the reverse.
        offList.setVisibility(v == offTab ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_value_card).setVisibility(v == offTab ? View.GONE : View.VISIBLE);
        // For the on-sale tab the fragment to hide is the bump one, and for the others it is the
        // kind one. If the on-sale tab is clicked before the bump tab was ever opened, other is
        // null and the transaction is skipped, since the kind fragment is then the only one in the
        // container.
        Fragment other = v == onTab ? bumpFragment : kindFragment;
        if (v != offTab && other != null) {
            getSupportFragmentManager().beginTransaction().show(v == onTab ? kindFragment : bumpFragment).hide(other).commit();
        }
    }

    @Override
    public void showDepositCard(String availableCount, String balance, String yesterdayCount, String purchaseAmount) {
        availableText.setText(availableCount);
        balanceText.setText(balance);
        yesterdayText.setText(yesterdayCount);
        purchaseText.setText(purchaseAmount);
    }

    /**
     * The kinds taken off sale; each can be put on sale again.
     */
    @Override
    public void showCardKinds(List<CardKindInfo.CardKindList> cardKindLists) {
        // A null list becomes an empty one, so the adapter always gets a list.
        offList.setAdapter(new CardKindAdapter(this, cardKindLists != null ? cardKindLists : new ArrayList<CardKindInfo.CardKindList>(), shelfPresenter, true, ""));
    }

    /**
     * A kind went on sale: both lists and the summary reload.
     */
    @Override
    public void refresh() {
        shelfPresenter.loadCardKinds(deliverId, "DOWN");
        summaryPresenter.loadDepositCardSummary(deliverId);
        // Other subscribers of the default EventBus receive the DepositcardInfo; this activity
        // itself subscribes only to OpenCardInfo.
        EventBus.getDefault().post(new DepositcardInfo());
    }

    /**
     * A kind went off sale in the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenCardInfo(OpenCardInfo info) {
        // Delivered on the main thread, so the summary reload starts from the UI thread.
        summaryPresenter.loadDepositCardSummary(deliverId);
    }

    @Override
    public void showSelectedCardKinds(List<BumpListInfo.BumpCardKindListBean> bumps) {
    }

    @Override
    public void showAvailableCardKinds(List<BumpListInfo.BumpCardKindListBean> bumps) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate; without it the bus would keep
        // delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
