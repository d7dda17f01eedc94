/*
 * Lists the devices bound to one shop so the user can open a payment code for one of them.
 * onCreate must run loadArguments first, because requestMachines and initViews both read the shop
 * it sets from the login_shop extra. MachineNotifyPresenter answers through onMachineNotifyLoaded,
 * which swaps the list contents and toggles an empty-state label. A header row holds the shop name
 * and shifts every device row down by one position.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.MachineNumberAdapter;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;
import com.rennelio.customer.mysetting.view.MachineNotifyView;
import com.rennelio.customer.mysetting.staff.MachineNotifyPresenter;
import com.rennelio.customer.utils.LoginStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseCardToolActivity extends DlbBaseActivity implements AdapterView.OnItemClickListener
      , MachineNotifyView {

  TextView shopNameText;
  ListView cardList;
  MachineNumberAdapter adapter;
  MachineNotifyPresenter presenter;
  TextView machineExistText;


  /**
   * Loaded from LoginStore. Only an admin user can leave this screen by tapping the shop name.
   */
  UserInfo user;
  /**
   * Mirrors what the adapter holds, so onItemClick can map a row back to its device. It is
   * replaced wholesale on each load.
   */
  List<MachineNotifyVO.BindList> bindList ;

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    super.onCreate( savedInstanceState);
    setContentView(R.layout.activity_choose_card_tool);
    setTitleAndReturnRight("收款二维码");
    loadArguments();
    requestMachines();
    initViews();
  }

  private void initViews() {
    cardList = (ListView) findViewById(R.id.list_card);
    adapter = new MachineNumberAdapter(this, R.layout.listview_tool_item_check);
    bindList = new ArrayList<>();
    adapter.addAll(bindList);
    View header = getLayoutInflater().inflate(R.layout.layout_head_card_tool,null);
    shopNameText = (TextView) header.findViewById(R.id.shop_name_card);
    machineExistText = (TextView) header.findViewById(R.id.tv_machine_exist);
    shopNameText.setText(shop.getShopName());
    // The header occupies list position 0, which is why onItemClick subtracts one from the
    // position.
    cardList.addHeaderView(header);
    cardList.setOnItemClickListener(this);
    shopNameText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A missing or non-admin user makes the tap do nothing.
        if (user==null || !user.isAdmin()){
          return;
        }
        finish();
      }
    });
    cardList.setAdapter(adapter);


    cardList.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
            //如果滚动到最后一行
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (cardList == null || cardList.getChildCount() <= 0) {
          return;
        }
      }
    });

  }

  ShopInfo shop;
  private void loadArguments() {
    user = LoginStore.loadCurrentUser(getApplicationContext());
    Serializable target = getIntent().getSerializableExtra("login_shop");
    if (target != null) {
      shop = (ShopInfo) target;
    }
  }

  private void requestMachines() {
    presenter = new MachineNotifyPresenter(this);
    presenter.loadNotifyList(shop.getShopNum());
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is the header. A row at position 3 maps to bindList.get(2), whose serial number
    // and machine number are passed with the shop name to PaymentCodeActivity.
    if (position != 0){ //跳转到二维码界面
      Intent intent = new Intent(this,PaymentCodeActivity.class);
      intent.putExtra("tool_num",bindList.get(position-1).getSerialNum());
      intent.putExtra("tool_name",shop.getShopName());
      intent.putExtra("tool_machine",bindList.get(position-1).getMachineNum());
      startActivity(intent);
    }

  }

  @Override
  public void onMachineNotifyLoaded(List<MachineNotifyVO.BindList> bindLists) {
    if (bindLists.size()==0){

      machineExistText.setVisibility(View.VISIBLE);
    }else {
      machineExistText.setVisibility(View.GONE);
    }
    // Clearing before addAll stops earlier results piling up on reload. bindList is pointed at the
    // same list so clicked rows and stored entries stay in step.
    adapter.clear();
    bindList = bindLists;
    adapter.addAll(bindLists);
  }


}
