/*
 * Shows the card kinds in the "UP" state for a shop, switching to an empty layout when there are
 * none. Clerks load with the shop number saved in preferences, everyone else with the device name.
 * The list is loaded in onResume, on pull to refresh, on each DepositcardInfo event and in
 * refreshAfterOpenCard, which also posts OpenCardInfo. Load more is turned off, so there is one
 * page only.
 */
package com.rennelio.customer.rouleau.coupon;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.rouleau.adapter.CardKindAdapter;
import com.rennelio.customer.rouleau.domain.BumpListInfo;
import com.rennelio.customer.rouleau.domain.CardKindInfo;
import com.rennelio.customer.rouleau.domain.DepositcardInfo;
import com.rennelio.customer.rouleau.domain.OpenCardInfo;
import com.rennelio.customer.rouleau.presenter.CardShelfPresenter;
import com.rennelio.customer.rouleau.view.BumpListPanelView;
import com.rennelio.customer.rouleau.view.CardShelfView;
import com.rennelio.customer.utils.SpUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 储值卡列表界面
 */

public class OnCardKindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BumpListPanelView, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;

    private RelativeLayout addLayout;

    private RelativeLayout listLayout;

    private CardShelfView cardKindPresenter;

    /**
     * Chooses the shop id for every load and removes the list's bottom margin.
     */
    private boolean isClerk;

    private String shopNumber;

    private boolean isOff;

    private String ckType;

    private double discount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // getArguments() must return a bundle, so the fragment must be created with arguments set.
        isOff = getArguments().getBoolean("isOff");
        ckType = getArguments().getString("ckType");
        discount = getArguments().getDouble("discount");
        shopNumber = SpUtils.getString(getActivity(), "Crad_SigShopNumber", "");
        isClerk = SpUtils.getBoolean(getActivity(),"Crad_Is_Clerk",false);
        cardKindPresenter = new CardShelfPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_on_cardkind,container,false);
        recyclerView = (XRecyclerView) v.findViewById(R.id.lv_card_on);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(this);
        // With load more off, the empty onLoadMore is never reached through scrolling.
        recyclerView.setLoadingMoreEnabled(false);
        addLayout = (RelativeLayout) v.findViewById(R.id.rl_card_add);
        listLayout = (RelativeLayout) v.findViewById(R.id.rl_card_list);

        showProgress("");
        if(isClerk){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            recyclerView.setLayoutParams(layoutParams);
        }
        return v;
    }

    /**
     * Not sticky, so only DepositcardInfo events posted while the fragment is registered between
     * onCreate and onDestroy trigger a reload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepositcardInfo(DepositcardInfo e){
        if(isClerk){
            cardKindPresenter.loadCardKinds(shopNumber,"UP");
        }else{
            cardKindPresenter.loadCardKinds(DlbApplication.getInstance().getDeviceName(),"UP");
        }
    }

    @Override
    public void showCardKinds(List<CardKindInfo.CardKindList> cardKindLists) {
        if (cardKindLists == null || cardKindLists.size() == 0){
            listLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.refreshComplete();
            listLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            // A new adapter is built on each load and given the presenter, along with isOff and
            // ckType from the arguments.
            CardKindAdapter adapter = new CardKindAdapter(getActivity(),cardKindLists, cardKindPresenter, isOff, ckType);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refreshAfterOpenCard() {
        if(isClerk){
            cardKindPresenter.loadCardKinds(shopNumber,"UP");
        }else{
            cardKindPresenter.loadCardKinds(DlbApplication.getInstance().getDeviceName(),"UP");
        }
        // OpenCardInfo is posted right after the reload request, before its answer arrives.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OpenCardInfo());
    }

    @Override
    public void showBumpList(List<BumpListInfo.BumpCardKindListBean> bumpCardKindListBeen) {

    }

    @Override
    public void appendBumpList(List<BumpListInfo.BumpCardKindListBean> BumpCardKindListBeen) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here, since onCreateView only shows the progress; each return to
        // the fragment loads the list again.
        if(isClerk){
            cardKindPresenter.loadCardKinds(shopNumber,"UP");
        }else{
            cardKindPresenter.loadCardKinds(DlbApplication.getInstance().getDeviceName(), "UP");
        }
    }

    @Override
    public void onRefresh() {
        if(isClerk){
            cardKindPresenter.loadCardKinds(shopNumber,"UP");
        }else{
            cardKindPresenter.loadCardKinds(DlbApplication.getInstance().getDeviceName(),"UP");
        }
    }

    @Override
    public void onLoadMore(){

    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
