/*
 * Creates a marketing activity from a typed name and a set of checked shops. The shops come from
 * the login shop list stored by LoginStore; all start checked, and tapping a row toggles it. The
 * create button validates the input, and then ShopCreatePresenter creates the group.
 * onShopGroupCreated clears the first-time marketing flag and moves on to the grant history.
 */
package com.rennelio.customer.rouleau.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.ShopListAdapter;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.presenter.ShopCreatePresenter;
import com.rennelio.customer.rouleau.view.ShopCreateView;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import java.util.List;

/**
 * 营销：给活动起名、选门店，发起一次营销；发起后首页进入发放记录。
 */
public class MarketingActivity extends DlbBaseActivity implements View.OnClickListener, ShopCreateView {
    private EditText nameInput;
    private ShopListAdapter shopAdapter;
    private ShopCreatePresenter presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);
        setTitleAndReturnRight("营销");
        nameInput = (EditText) findViewById(R.id.et_market_name);
        ListView shopList = (ListView) findViewById(R.id.lv_market_shops);
        // The stored object is cast unchecked to a list of ShopInfo, which the annotation on
        // onCreate silences.
        shopAdapter = new ShopListAdapter((List<ShopInfo>) LoginStore.loadObject(this, "login_userShop.dat"));
        shopAdapter.setAllChecked(true);
        shopList.setAdapter(shopAdapter);
        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shopAdapter.toggleItem(position);
            }
        });
        setOnClickListener(this, findViewById(R.id.btn_market_create));
        presenter = new ShopCreatePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed, so a name of only spaces counts as empty.
        String name = nameInput.getText().toString().trim();
        List<ShopInfo> shops = shopAdapter.getCheckedShops();
        if (name.isEmpty()) {
            showToastInfo("请输入活动名称");
        } else if (shops.isEmpty()) {
            showToastInfo(getString(R.string.atleast_one_shop));
        } else {
            // The device name, the name, four empty strings and the checked shops are passed to
            // the presenter in that order.
            presenter.createShopGroup(DlbApplication.getInstance().getDeviceName(), name, "", "", "", "", shops);
        }
    }

    @Override
    public void onShopGroupCreated() {
        SpUtils.putBoolean(this, AppConstants.marketFirstKey, false);
        // finish removes this screen, so going back from the grant history skips the creation
        // form.
        startActivity(new Intent(this, GrantHistoryActivity.class));
        finish();
    }
}
