/*
 * Lets the user pick which of the session's shops a coupon applies to before it is published. The
 * coupon form comes in as an extra: a ReduceCouponVO under "coupon_form" or a ShareCouponVO under
 * "ShareCoupon". The shop list is read from the stored login data. The next button writes the
 * chosen shop numbers into that form and forwards it, with the chosen shops, to
 * AllCouponPublishActivity. The check-all icon's selected state mirrors the adapter:
 * toggleCheckAll flips it, and every row tap syncs it again.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.adapter.ShopListAdapter;
import com.rennelio.customer.domain.ReduceCouponVO;
import com.rennelio.customer.domain.ShareCouponVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.utils.LoginStore;

import java.io.Serializable;
import java.util.List;

public class AllCouponShopConfigActivity extends DlbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView shopList;
    ShopListAdapter shopAdapter;
    ImageView checkAllImage;
    ReduceCouponVO reduceCoupon;
    ShareCouponVO shareCoupon;
    /**
     * Chooses which form is filled and which submit path runs; only "REDUCE" and "SHARE" make the
     * next button do anything.
     */
    String couponType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_coupon_shop_conifg);

        Intent intent = this.getIntent();
        couponType = intent.getStringExtra("CouponType");
        // Only the form that matches couponType is used later; the other may be null.
        reduceCoupon = (ReduceCouponVO) intent.getSerializableExtra("coupon_form");
        //接收intent传递的shareCoupon对象
        shareCoupon = (ShareCouponVO) intent.getSerializableExtra("ShareCoupon");

        TextView backButton = (TextView) this.findViewById(R.id.title_iv_left);
        Button nextButton = (Button) this.findViewById(R.id.all_btn_next);

        TextView tv = (TextView) findViewById(R.id.title_text_center);

        if ("REDUCE".equals(couponType))
            tv.setText("创建立减哆券");
        if ("SHARE".equals(couponType))
            tv.setText("创建分享哆券");

        this.findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        this.shopList = (ListView) this.findViewById(R.id.all_list_shops);
        this.checkAllImage = (ImageView) this.findViewById(R.id.all_imv_checkall);
        this.checkAllImage.setOnClickListener(this);
        this.findViewById(R.id.all_rlayout_checkall_wrap).setOnClickListener(this);


        // Shadows the shopList field; this is the stored session shop list that the adapter
        // displays.
        List<ShopInfo> shopList = (List<ShopInfo>) LoginStore.loadObject(this.getApplicationContext(), "login_userShop.dat");
        this.shopAdapter = new ShopListAdapter(shopList);
        // Every shop starts checked, with the check-all icon selected to match.
        this.checkAllImage.setSelected(true);
        this.shopAdapter.setAllChecked(true);
        this.shopList.setAdapter(this.shopAdapter);
        this.shopList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.shopAdapter.toggleItem(position);
        // Syncs the icon so that toggleCheckAll, which flips the icon's current state, starts from
        // what the adapter holds. For example, unchecking one row deselects the icon, and the next
        // check-all tap then checks every row.
        this.checkAllImage.setSelected(this.shopAdapter.isAllChecked());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_rlayout_checkall_wrap:
            case R.id.all_imv_checkall:
                toggleCheckAll();
                break;
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.all_btn_next:
                // Two separate checks; with any other type the button does nothing.
                if ("REDUCE".equals(couponType)) {
                    submitReduceCoupon();
                }
                if ("SHARE".equals(couponType)) {
                    submitShareCoupon();
                }
                break;
        }
    }

    /**
     * The icon's selected flag is the stored state: it is inverted and then applied to every row
     * through the adapter.
     */
    private void toggleCheckAll() {
        boolean isAllChecked = this.checkAllImage.isSelected();
        isAllChecked = !isAllChecked;
        this.checkAllImage.setSelected(isAllChecked);
        this.shopAdapter.setAllChecked(isAllChecked);
    }

    private void submitReduceCoupon() {
        List<ShopInfo> shopList = this.shopAdapter.getCheckedShops();
        // An empty selection stops here with a toast. Without this check, lastIndexOf below would
        // give -1 and deleteCharAt would throw.
        if (shopList.size() == 0) {
            showToastInfo(getString(R.string.atleast_one_shop));
            return;
        }
        StringBuilder shopNumBuilder = new StringBuilder();
        for (ShopInfo shopInfo : shopList) {
            shopNumBuilder.append(shopInfo.getShopNum()).append(",");
        }
        // Drops the trailing separator: shops 101 and 205 build "101,205," and end as "101,205".
        shopNumBuilder.deleteCharAt(shopNumBuilder.lastIndexOf(","));
        reduceCoupon.setShopNum(shopNumBuilder.toString());
        Intent intent = new Intent(this, AllCouponPublishActivity.class);
        intent.putExtra("CouponType", "REDUCE");
        // The reduce path sends the shops as "coupon_shops" and the form as "coupon_form". The
        // share path uses other keys, so the receiver must read the pair that matches CouponType.
        intent.putExtra("coupon_shops", (Serializable) shopList);
        intent.putExtra("coupon_form", reduceCoupon);
        // This screen is not finished, so going back from the publish screen returns here with the
        // selection kept.
        startActivity(intent);
    }

    private void submitShareCoupon() {
        List<ShopInfo> shopList = this.shopAdapter.getCheckedShops();
        if (shopList.size() == 0) {
            showToastInfo(getString(R.string.atleast_one_shop));
            return;
        }
        StringBuilder shopNumBuilder = new StringBuilder();
        for (ShopInfo shopInfo : shopList) {
            shopNumBuilder.append(shopInfo.getShopNum()).append(",");
        }
        shopNumBuilder.deleteCharAt(shopNumBuilder.lastIndexOf(","));
        // Same joining as the reduce path, written into the share form instead.
        shareCoupon.setShopNum(shopNumBuilder.toString());
        Intent intent = new Intent(this, AllCouponPublishActivity.class);
        intent.putExtra("CouponType", "SHARE");
        intent.putExtra("ShareCoupon_Shop", (Serializable) shopList);
        intent.putExtra("ShareCoupon", shareCoupon);
        startActivity(intent);
    }
}
