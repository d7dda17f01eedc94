/*
 * Lets the user pick one shop from the list passed in the SHOPLIST_INFO extra and returns it to
 * the caller as SHOP_DATA. The isDialog, isMember and isQuery flags from the intent choose the
 * result code, and isQuery also puts an all-shops entry at the top. The adapter keeps the current
 * selection, and the confirm button reads it to pick the shop. Only a plain selection persists
 * that position under SHOPLIST_POSITION.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.adapter.ShopListAdapter;
import com.rennelio.customer.utils.SpUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 店铺列表界面
 */
public class ShopListActivity extends DlbBaseActivity implements View.OnClickListener {

    /**
     * 判断是从哪个Activity切换标识的标记位
     **/
    private boolean isDialog, isMember, isQuery;
    private ImageTextView backButton;
    private ShopListAdapter adapter;
    private XRecyclerView shopRecycler;
    private Button noButton;
    private Button yesButton;
    private List<ShopInfo> shops;
    private int selectedPosition;
    /**
     * These are the result codes the caller sees: 112 for a plain selection and 113 for the dialog
     * and member callers. The query caller gets 114, which is written inline.
     */
    private final int resultCodeNone = 111;
    private final int resultCodeSelect = 112;
    private final int resultCodeMember = 113;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        backButton = (ImageTextView) findViewById(R.id.title_back);
        TextView text = (TextView) findViewById(R.id.ttile_name);
        text.setText("店铺");
        Intent intent = getIntent();
        shops = (List<ShopInfo>) intent.getSerializableExtra("SHOPLIST_INFO");
        isDialog = intent.getBooleanExtra("isDialog", false);
        isMember = intent.getBooleanExtra("isMember", false);
        isQuery = intent.getBooleanExtra("isQuery", false);

        selectedPosition = SpUtils.getInt(this, "SHOPLIST_POSITION", 0);
        // In query mode, index 0 becomes "全部" with a null shop number, so every real shop shifts
        // down by one. For example, with three shops the adapter shows four rows, and row 0
        // returns the all-shops entry.
        if (isQuery){
            shops.add(0,createAllShop(true));
        }
        initViews();
    }

    /**
     * The all-shops entry carries a null shop number instead of a real one and takes the given
     * owner flag.
     */
    public ShopInfo createAllShop(boolean shopOwner) {
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setShopName("全部");
        shopInfo.setShopNum(null);
        shopInfo.setShopOwner(shopOwner);
        return shopInfo;

    }


    private void initViews() {
        shopRecycler = (XRecyclerView) findViewById(R.id.xl_shoplist);
        noButton = (Button) findViewById(R.id.bt_shoplist_no);
        yesButton = (Button) findViewById(R.id.bt_shoplist_yes);
        shopRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopListAdapter(this, shops);
        shopRecycler.setAdapter(adapter);
        setOnClickListener(this, noButton, yesButton, backButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
            case R.id.bt_shoplist_no:
                finish();
                break;
            case R.id.bt_shoplist_yes:
                // The flags are checked in order, so isDialog wins if several are set. Dialog and
                // member callers both receive resultCodeMember.
                if (isDialog) {
                    Intent intent = new Intent();
                    intent.putExtra("SHOP_DATA", shops.get(adapter.getSelectedPosition()));
                    setResult(resultCodeMember, intent);
                    finish();
                } else if (isMember) {
                    Intent intent = new Intent();
                    intent.putExtra("SHOP_DATA", shops.get(adapter.getSelectedPosition()));
                    setResult(resultCodeMember, intent);
                    finish();
                }else if (isQuery){
                    Intent intent = new Intent();
                    intent.putExtra("SHOP_DATA", shops.get(adapter.getSelectedPosition()));
                    setResult(114,intent);
                    finish();
                } else {
                    // Only this branch saves the selected index, so a query-mode position, shifted
                    // by the extra entry, never overwrites the stored one.
                    SpUtils.putInt(this, "SHOPLIST_POSITION", adapter.getSelectedPosition());
                    Intent intent = new Intent();
                    intent.putExtra("SHOP_DATA", shops.get(adapter.getSelectedPosition()));
                    setResult(resultCodeSelect, intent);
                    finish();
                }
                break;
        }
    }


}
