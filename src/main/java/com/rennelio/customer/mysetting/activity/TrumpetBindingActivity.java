/*
 * Lists cloud speakers with their binding state and lets the user unbind one or open
 * ShopBindingActivity to bind it. The list is loaded in onResume, so it refreshes each time the
 * screen comes back, including after the binding screen closes. DlbApplication.isInForeground()
 * decides which presenter call loads it: the device name in one case, the current shop's number in
 * the other. The presenter delivers the list through onListLoaded.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.adapter.BindShopAdapter;
import com.rennelio.customer.mysetting.bean.ListBeanVO;
import com.rennelio.customer.mysetting.view.ListBeanView;
import com.rennelio.customer.mysetting.staff.BindingPresenter;
import com.rennelio.customer.utils.LoginStore;

import java.util.List;

/**
 * 云喇叭绑定
 */

public class TrumpetBindingActivity extends DlbBaseActivity implements BindShopAdapter.BindShopListener,ListBeanView {

    RecyclerView bindingList;
    private BindShopAdapter adapter;
    private BindingPresenter bindingPresenter;
    private ShopInfo currentShop;
    List<ListBeanVO> bindingItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        setTitleAndReturnRight("云喇叭绑定");
        bindingList = (RecyclerView) findViewById(R.id.binding);
        bindingPresenter=new BindingPresenter(this);
        bindingList.setLayoutManager(new LinearLayoutManager(this));
        // currentShop is read once here and used for every shop-number list load.
        currentShop = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
    }


    @Override
    protected void onResume() {
        super.onResume();
        showProgress("");
        if (DlbApplication.isInForeground()) {
            bindingPresenter.loadBindingList(DlbApplication.getInstance().getDeviceName());
        } else {
            bindingPresenter.loadBoundList(currentShop.getShopNum());
        }
    }

    @Override
    public void onBindShopClick(ListBeanVO info) {
        // Bound items are unbound by their horn ID and shop number. Unbound items open the binding
        // screen, with the item under the SHOPLIST_INFO key that ShopBindingActivity reads.
        if (info.bindStatus) {
            showProgress("");
            bindingPresenter.unbindMachine(info.hornId, info.shopNum);
        } else {
            Intent intent = new Intent(this, ShopBindingActivity.class);
            intent.putExtra("SHOPLIST_INFO", info);
            startActivity(intent);
        }
    }

    @Override
    public void onListLoaded(List<ListBeanVO> list) {
        bindingItems = list;
        // A new adapter is built for each delivered list. The listener is attached after
        // setAdapter, so item clicks route back to onBindShopClick.
        adapter = new BindShopAdapter(getSupportFragmentManager(),this,bindingItems);
        bindingList.setAdapter(adapter);//将数据源放到适配器里面显示
        adapter.setListener(this);
    }

    /**
     * When the presenter signals onListStart, the list is fetched again, using the same branch as
     * onResume.
     */
    @Override
    public void onListStart() {
        showProgress("");
        if (DlbApplication.isInForeground()) {
            bindingPresenter.loadBindingList(DlbApplication.getInstance().getDeviceName());
        } else {
            bindingPresenter.loadBoundList(currentShop.getShopNum());
        }
    }

    @Override
    public void onListEnd() {

    }
}
