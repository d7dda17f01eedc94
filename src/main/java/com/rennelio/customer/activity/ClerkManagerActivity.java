/*
 * Shows the clerk list for a shop and hands every decision to a ClerkPresenter, which drives the
 * screen back through the ClerkManagerView methods. onCreate wires the views, creates the
 * presenter, then calls init and loadClerks in that order. The presenter supplies the list adapter
 * through setAdapter and later changes rows through addClerk and removeClerk. Taps on rows, on the
 * row operate control, on the shop selector and on the add area are each forwarded to the
 * presenter. onDestroy tears the presenter down before the base class finishes.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.ClerkAdapter;
import com.rennelio.customer.activity.view.ClerkManagerView;
import com.rennelio.customer.domain.ClerkShopInfo;
import com.rennelio.customer.presenter.ClerkPresenter;
import com.rennelio.customer.presenter.impl.ClerkPresenterImpl;

public class ClerkManagerActivity extends DlbBaseActivity implements View.OnClickListener, ClerkManagerView {
    TextView shopSelectText;
    SwipeRefreshLayout refreshLayout;
    ClerkAdapter adapter;
    ClerkPresenter presenter;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from whatever adapter setAdapter installed, looked up by the tapped
            // row's position.
            ClerkShopInfo item = (ClerkShopInfo) parent.getAdapter().getItem(position);
            presenter.onClerkClick(item, position);
        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadClerks();
            // The spinner is turned off as soon as the load is requested, not when the data
            // arrives.
            refreshLayout.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_manager);
        // The presenter must exist before any listener below can fire, because every handler
        // forwards to it.
        presenter = new ClerkPresenterImpl(this);
        TextView txt_back = (TextView) findViewById(R.id.title_iv_left);
        // INVISIBLE hides the right title button but, unlike GONE, keeps its layout space.
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.title_text_center);
        title.setText(getResources().getString(R.string.title_activity_waiter_manager));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.normal_red);
        refreshLayout.setOnRefreshListener(refreshListener);

        shopSelectText = (TextView) findViewById(R.id.txt_shopselect);
        View addWaiterView = findViewById(R.id.rl_add_clerk);

        listView = (ListView) findViewById(R.id.lv_waiter_list);
        listView.setOnItemClickListener(itemClickListener);

        // The switch in onClick tells these three views apart by their ids.
        setClickListeners(this, txt_back, shopSelectText, addWaiterView);
        // init runs before the first load is requested.
        presenter.init();
        presenter.loadClerks();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        // The presenter reference is dropped before the base class finishes its own teardown.
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view id not listed here are ignored.
        switch (v.getId()) {
            case R.id.txt_shopselect:
                presenter.selectShop();
                break;
            case R.id.rl_add_clerk:
                presenter.addClerk();
                break;
            case R.id.title_iv_left:
                finish();
                break;
        }
    }

    @Override
    public void setShopSelectEnabled(boolean enabled) {
        shopSelectText.setEnabled(enabled);
    }

    @Override
    public void setShopSelectText(String text) {
        shopSelectText.setText(text);
    }

    @Override
    public void reloadClerks() {
        presenter.loadClerks();
    }

    @Override
    public void toast(String text) {
        showToast(text);
    }

    @Override
    public void showLoadingDialog(String message) {
        showLoading(message);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // The cast means the presenter must pass a ClerkAdapter; any other BaseAdapter throws
        // ClassCastException here.
        this.adapter = (ClerkAdapter) adapter;
        this.adapter.setOnOperateListener(new ClerkAdapter.ClerkOperateListener() {
            @Override
            public void onOperate(int position, ClerkShopInfo item) {
                // Only the clerk's login id and the row position reach the presenter, not the
                // whole item.
                presenter.onClerkOperate(item.getLoginId(), position);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void addClerk(ClerkShopInfo data) {
        // The adapter field is set only by setAdapter, so this and removeClerk rely on that call
        // having happened first.
        adapter.addItem(data);
    }

    @Override
    public void removeClerk(int position) {
        // The position indexes the adapter's current rows.
        adapter.removeItem(position);
    }

    @Override
    public void openAddClerkPage() {
        // Responds by showing the base class's relogin dialog rather than starting another screen.
        showReloginDialog(this);
    }
}
