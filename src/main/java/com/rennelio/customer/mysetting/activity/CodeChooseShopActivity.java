/*
 * Lets the user pick one of the stored shops before viewing its payment codes. The shop list and
 * current shop are read from LoginStore files, and the adapter tracks the tapped row. The next
 * button opens ChooseCardToolActivity with the chosen shop as the login_shop extra.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.adapter.ShopCheckAdapter;
import com.rennelio.customer.utils.LoginStore;

import java.util.ArrayList;
import java.util.List;

public class CodeChooseShopActivity extends DlbBaseActivity implements View.OnClickListener {

  ListView shopList;
  ShopCheckAdapter shopAdapter;
  List<ShopInfo> shops;

  Button nextButton;

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    super.onCreate( savedInstanceState);
    setContentView(R.layout.activity_code_choose_shop);
    initData();

        setTitleAndReturnRight("店铺收款码");
        initViews();
        initListeners();
  }


  private void initListeners() {


  }

  private void initViews() {
    shops = new ArrayList<>();
    shopList = (ListView) findViewById(R.id.list_shops);
    // A missing stored list leaves shops empty rather than null, so the adapter always receives a
    // list.
    List<ShopInfo> shopData = (List<ShopInfo>) LoginStore.loadObject(getApplicationContext(), "login_userShop.dat");
    if (shopData != null) {
      shops.addAll(shopData);
    }
    ShopInfo currentShop = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
    String currentNum = null;
    // Without a stored current shop, the adapter receives a null shop number.
    if (currentShop != null) {
      currentNum = currentShop.getShopNum();
    }
    shopAdapter = new ShopCheckAdapter(this, shops, currentNum);
    shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shopAdapter.selectPosition(position);

      }
    });
    nextButton = ( Button) findViewById(R.id.btn_next);
    nextButton.setOnClickListener(this);
    shopList.setAdapter(shopAdapter);

  }

  private void initData() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_next:
        Intent intent = new Intent(this,ChooseCardToolActivity.class);
        // The extra is added only when the adapter reports a selected shop. Otherwise
        // ChooseCardToolActivity starts with no login_shop extra.
        if (shopAdapter.getSelectedShop()!=null) {
          intent.putExtra("login_shop", shopAdapter.getSelectedShop());
        }
        startActivity(intent);
        break;
    }


  }
}
