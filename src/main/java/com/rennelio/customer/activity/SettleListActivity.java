/*
 * Shows a paged list of settlements from SettleListPresenter, loading page 1 at start and on
 * pull-to-refresh and the next page on load-more. Through SettleListView, onItemsLoaded replaces
 * the items, appendItems adds a page and setHasMore turns load-more on or off. openSettleDetail
 * opens SettleDetailActivity with the settlement's fields as string extras.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.SettleListView;
import com.rennelio.customer.adapter.SettleListAdapter;
import com.rennelio.customer.domain.SettleListItemVO;
import com.rennelio.customer.presenter.impl.SettleListPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SettleListActivity extends DlbBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SettleListAdapter.OnItemClickListener, SettleListView, XRecyclerView.LoadingListener {

    SwipeRefreshLayout swipeRefresh;
    XRecyclerView listView;
    SettleListPresenter listPresenter;
    SettleListAdapter adapter;
    /**
     * Page sent to loadSettles: 1 at start and on refresh, raised by onLoadMore.
     */
    int page = 1;
    int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_list);
        ((TextView) findViewById(R.id.title_iv_left)).setOnClickListener(this);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text_center)).setText("结算列表");

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        swipeRefresh.setOnRefreshListener(this);

        listView = (XRecyclerView) findViewById(R.id.list_settles);
        // Pull-down is left to SwipeRefreshLayout; the list only reports reaching the bottom.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(true);
        listView.setLaodingMoreProgressStyle(22);
        listView.setLoadingListener(this);
        listView.setIndicatorColor(getResources().getColor(R.color.normal_red));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // The header is inflated without a parent and must be added before the adapter is set.
        View headView = this.getLayoutInflater().inflate(R.layout.head_settle_list, null);
        listView.addHeaderView(headView);
        adapter = new SettleListAdapter(new ArrayList<SettleListItemVO>());
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        this.listPresenter = new SettleListPresenter(this);
        // The first page is requested only after the adapter is attached, so results have a list
        // to fill.
        this.listPresenter.loadSettles(page, pageSize);
    }

    @Override
    public void openSettleDetail(SettleListItemVO settle, int position) {
        Intent intent = new Intent(this, SettleDetailActivity.class);
        // These keys must match what SettleDetailActivity reads; its fee value is parsed as a
        // number there, and its time is already formatted for display.
        intent.putExtra("settle_num", settle.getSettleNum());
        intent.putExtra("settle_total_amount", settle.getTotalAmount());
        intent.putExtra("settle_amount", settle.getAmount());
        intent.putExtra("settle_fee", settle.getFeeAmount());
        intent.putExtra("settle_time", settle.getFormatLongDateTime());
        intent.putExtra("settle_status", settle.getSettleStatusMsg());
        startActivity(intent);
    }

    @Override
    public void onItemsLoaded(List<SettleListItemVO> items) {
        adapter.setItems(items);
    }

    @Override
    public void appendItems(List<SettleListItemVO> items) {
        adapter.addItems(items);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Turning load-more off hides the footer, so onLoadMore stops firing when the presenter
        // reports no more pages.
        listView.setLoadingMoreEnabled(hasMore);
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 and hides the spinner at once, without waiting for the reply.
        this.page = 1;
        listPresenter.loadSettles(page, pageSize);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the footer is reset right after sending it,
        // not when the reply arrives.
        this.page++;
        listPresenter.loadSettles(page, pageSize);
        listView.loadMoreComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_left:
                this.finish();
                break;
        }
    }
}
