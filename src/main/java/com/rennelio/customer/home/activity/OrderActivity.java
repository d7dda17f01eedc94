/*
 * Lists shops in a pull-to-refresh list and opens the H5 order list for the shop the user taps.
 * onCreate shows progress, sets up the list, then asks ShopListPresenter for page 1 with 20 items.
 * The presenter answers through showShopList or appendShopList. pageIndex is shared state:
 * onRefresh resets it to 1, and onLoadMore moves it forward before each request.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.home.adapter.ShopListAdapter;
import com.rennelio.customer.home.bean.ShopListItemVO;
import com.rennelio.customer.home.view.ShopListView;
import com.rennelio.customer.home.presenter.ShopListPresenter;
import com.rennelio.customer.utils.LoginStore;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 功能描述:门店列表
 */

public class OrderActivity extends DlbBaseActivity
        implements ShopListView, XRecyclerView.LoadingListener {
    private ShopListPresenter presenter;
    private XRecyclerView recyclerView;
    private ShopListAdapter adapter;
    /**
     * Page last requested. It starts at 1 and onRefresh sets it back to 1.
     */
    private int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitleAndReturnRight("门店列表");
        initViews();
        presenter = new ShopListPresenter(this);
        presenter.loadShopList(getShopNum(), pageIndex, 20, this);
    }

    /**
     * Admins and users with no stored current shop get an empty shop number; everyone else gets
     * their current shop's number. It is read fresh on every request, so a shop change shows up on
     * the next refresh.
     */
    public String getShopNum(){
        UserInfo info = LoginStore.loadCurrentUser(this);
        ShopInfo shop = LoginStore.loadCurrentShop(this);
        if(info.isAdmin()||shop==null) return "";
        else return shop.getShopNum();
    }

    private void initViews() {
        showProgress("");
        recyclerView = (XRecyclerView) findViewById(R.id.xr_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void showShopList(List<ShopListItemVO> list) {
        // A new adapter replaces the old one on every full load, so the click listener has to be
        // attached again each time.
        adapter = new ShopListAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnShopClickListener(new ShopListAdapter.OnShopClickListener() {
            @Override
            public void onShopClick(ShopListItemVO shopItem) {
                Intent intent = new Intent();
                // OrderListH5Activity reads these extras under the same keys.
                intent.putExtra("shop_num", shopItem.getShopNum());
                intent.putExtra("shop_name", shopItem.getName());
                intent.setClass(OrderActivity.this, OrderListH5Activity.class);
                startActivity(intent);
            }
        });
        recyclerView.refreshComplete();
    }

    @Override
    public void appendShopList(List<ShopListItemVO> items) {
        // Uses the adapter created by showShopList, so a first page must have been shown before
        // any page is appended.
        adapter.addItems(items);
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadShopList(getShopNum(), pageIndex, 20, this);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: after page 1 this requests page 2, and pageIndex keeps that value for the
        // next load.
        presenter.loadShopList(getShopNum(), ++pageIndex, 20, this);
    }
}
