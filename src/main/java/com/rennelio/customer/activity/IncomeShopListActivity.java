/*
 * Shows a paged list of shops for one account, whose number and type come as intent extras from
 * IncomeActitivity. IncomeShopPresenter is asked for page 1 in onCreate and answers through
 * showShops, which builds the adapter; later pages arrive through appendShops. requestedCount, the
 * list size at the last page request, lets the scroll listener ask for another page only after the
 * list has grown.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.IncomeShopAdapter;
import com.rennelio.customer.activity.view.IncomeShopView;
import com.rennelio.customer.domain.IncomeShopListInfo;
import com.rennelio.customer.presenter.impl.IncomeShopPresenter;

import java.util.List;

public class IncomeShopListActivity extends DlbBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, IncomeShopView {
    private ListView list_shop;
    private int page;
    private String accountType;
    private String accountNum;
    private IncomeShopPresenter presenter;
    private IncomeShopAdapter shopAdapter;
    /**
     * List size when the last extra page was requested; starts at 0.
     */
    private int requestedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        page = 1;
        accountNum = getIntent().getExtras().getString("accountNum");
        accountType = getIntent().getExtras().getString("accountType");
        TextView title_iv_left = (TextView) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        TextView title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("店铺列表");
        ImageView right = (ImageView) findViewById(R.id.title_iv_right);
        right.setVisibility(View.INVISIBLE);
        list_shop = (ListView) findViewById(R.id.shoplist_lv_shop);
        presenter = new IncomeShopPresenter(this);
        // Page "1" matches the page field's starting value; the first scroll increment asks for
        // page 2.
        presenter.requestShops(accountNum,accountType,"1");
        setClickListeners(this, title_iv_left);
        list_shop.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last row visible, the first page has arrived and the list
        // has grown since the last page request, page goes up by one and that page is requested.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && shopAdapter != null && view.getCount() > requestedCount) {
            // Example: the first page fills 10 rows, 10 > 0, so requestedCount becomes 10 and page
            // 2 is asked for. If page 2 adds nothing, the count stays 10, which is not > 10, so no
            // further pages are requested.
            requestedCount = view.getCount();
            page++;
            presenter.requestShops(accountNum,accountType,page+"");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void showShops(List<IncomeShopListInfo.IncomeShopBean> shops) {
        shopAdapter = new IncomeShopAdapter(this, shops);
        list_shop.setAdapter(shopAdapter);
    }

    @Override
    public void appendShops(List<IncomeShopListInfo.IncomeShopBean> shops) {
        // Requires showShops to have run first, since shopAdapter is created only there.
        shopAdapter.addData(shops);
        shopAdapter.notifyDataSetChanged();
    }
}
