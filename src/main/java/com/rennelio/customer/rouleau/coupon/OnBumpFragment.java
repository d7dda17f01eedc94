/*
 * Lists card kinds in the "UP" state for the current device in an XRecyclerView that supports pull
 * to refresh and load more, through BumpListPresenter. Page 1 is requested in onCreateView behind
 * a progress view. showBumpList replaces the adapter with a new BumpAdapter and moves the page on,
 * while appendBumpList adds rows to the adapter that is already there. BumpAdapter inflates one
 * row layout per item and fills four text fields.
 */
package com.rennelio.customer.rouleau.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.rouleau.domain.BumpListInfo;
import com.rennelio.customer.rouleau.domain.CardKindInfo;
import com.rennelio.customer.rouleau.presenter.BumpListPresenter;
import com.rennelio.customer.rouleau.view.BumpListPanelView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class OnBumpFragment extends BaseFragment implements BumpListPanelView, XRecyclerView.LoadingListener {

    private BumpListPresenter bumpPresenter;

    private XRecyclerView recyclerView;

    private TextView hintView;

    private BumpAdapter bumpAdapter;

    /**
     * Holds the next page to ask for: after page 1 arrives in showBumpList it is 2, and onLoadMore
     * requests 2 and moves it to 3.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_on_bumpkind,container, false);
        recyclerView = (XRecyclerView) v.findViewById(R.id.lv_card_on);
        hintView = (TextView) v.findViewById(R.id.tv_bumphint);

        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        showProgress("");
        bumpPresenter = new BumpListPresenter(this);
        pageIndex = 1;
        bumpPresenter.loadBumpCardKindsForPanel(DlbApplication.getInstance().getDeviceName(),"UP",pageIndex+"");
        return v;
    }

    @Override
    public void showCardKinds(List<CardKindInfo.CardKindList> cardKindLists) {

    }

    @Override
    public void refreshAfterOpenCard() {

    }

    @Override
    public void showBumpList(List<BumpListInfo.BumpCardKindListBean> bumps) {
        hintView.setVisibility(View.GONE);
        // Each call builds a new adapter, so rows added earlier by appendBumpList are dropped.
        bumpAdapter = new BumpAdapter(getActivity(),bumps);
        recyclerView.setAdapter(bumpAdapter);
        pageIndex++;
        recyclerView.refreshComplete();
    }

    @Override
    public void appendBumpList(List<BumpListInfo.BumpCardKindListBean> BumpCardKindListBeen) {
        // Needs an adapter from an earlier showBumpList; addItems calls addAll on the list given
        // to that adapter's constructor, so that list must be modifiable.
        bumpAdapter.addItems(BumpCardKindListBeen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class BumpAdapter extends RecyclerView.Adapter {
        private Context context;

        List<BumpListInfo.BumpCardKindListBean> items;

        public BumpAdapter(Context context, List<BumpListInfo.BumpCardKindListBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BumpViewHolder createHolder(ViewGroup parent, int viewType) {
            return new BumpViewHolder(View.inflate(context, R.layout.listview_bump_on, null));
        }

        class BumpViewHolder extends RecyclerView.ViewHolder{
            TextView salesView;
            TextView discountView;
            TextView amountView;
            TextView nameView;
            public BumpViewHolder(View v){
                super(v);
                    salesView = (TextView) v.findViewById(R.id.tv_card_money);
                    discountView = (TextView) v.findViewById(R.id.tv_card_dis);
                    amountView = (TextView) v.findViewById(R.id.tv_oncard_big);
                    nameView = (TextView) v.findViewById(R.id.tv_card_name);
            }

        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BumpViewHolder h = (BumpViewHolder)holder;
            bindHolder(h,position);
        }

        public void bindHolder(BumpViewHolder item,int position){
            // With discount 8.5, amount 100 and salesAmount 90 the row shows "折扣:8.5", "100元" and
            // "购买金额:90元".
            item.discountView.setText("折扣:"+items.get(position).discount);
            item.nameView.setText(items.get(position).name);
            item.amountView.setText(items.get(position).amount+"元");
            item.salesView.setText("购买金额:"+items.get(position).salesAmount+"元");
        }

        public void addItems(List<BumpListInfo.BumpCardKindListBean> denoms) {
            this.items.addAll(denoms);
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1; the reply through showBumpList then sets pageIndex to 2 again.
        pageIndex = 1;
        bumpPresenter.loadBumpCardKindsForPanel(DlbApplication.getInstance().getDeviceName(),"UP",pageIndex+"");
    }

    @Override
    public void onLoadMore() {
        bumpPresenter.loadBumpCardKindsForPanel(DlbApplication.getInstance().getDeviceName(),"UP",pageIndex+"");
        pageIndex++;
        // The load-more indicator is cleared right after the request is sent, not when the rows
        // arrive.
        recyclerView.loadMoreComplete();
    }
}
