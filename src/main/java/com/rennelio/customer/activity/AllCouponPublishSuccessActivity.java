/*
 * Shows the confirmation screen after a coupon is created, and sends every exit from it (back key,
 * title back icon, return button) to the voucher list. The coupon type arrives as the "CouponType"
 * extra. "REDUCE" and "SHARE" choose the title, icon, message and button text, and the type is
 * passed on unchanged when the screen is left.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.activity.voucher.ManageVoucherActivity;
import com.rennelio.customer.utils.LoginStore;

import java.util.List;

public class AllCouponPublishSuccessActivity extends DlbBaseActivity implements View.OnClickListener{

      /**
       * Read once in onCreate. It is null when the extra is absent; then no type branch fires, and
       * the layout's own texts and icon stay.
       */
      String couponType;

    @Override
    protected void onCreate(Bundle toke) {
        super.onCreate(toke);
        setContentView(R.layout.activity_all_coupon_publish_success);

        Intent intent = this.getIntent();
        couponType = intent.getStringExtra("CouponType");

        View backButton = this.findViewById(R.id.title_iv_left);
        backButton.setOnClickListener(this);

        this.findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        TextView tv = (TextView)findViewById(R.id.title_text_center);
        if("REDUCE".equals(couponType))
        tv.setText("创建立减哆券");
        if("SHARE".equals(couponType))
            tv.setText("创建分享哆券");

        //设置图标
        ImageView imv_success=(ImageView)findViewById(R.id.imv_success_all);
        // Each view below is set by two separate checks on the same value, so at most one of them
        // applies.
        if("REDUCE".equals(couponType))
            imv_success.setBackgroundResource(R.drawable.reduce_coupon_create_success);
        if("SHARE".equals(couponType))
            imv_success.setBackgroundResource(R.drawable.share_coupon_create_success);
        TextView tv_coupon_success=(TextView)findViewById(R.id.coupon_success_all);
        if("REDUCE".equals(couponType))
            tv_coupon_success.setText("立减哆券创建成功！");
        if("SHARE".equals(couponType))
            tv_coupon_success.setText("分享哆券创建成功！");

        Button button = (Button) findViewById(R.id.btn_return_coupon_list);
        if("REDUCE".equals(couponType))
            button.setText("返回立减哆券列表");
        if("SHARE".equals(couponType))
            button.setText("返回分享哆券列表");

        button.setOnClickListener(this);
    }

    /**
     * Overridden so the back key opens the voucher list instead of going back to the previous
     * screen in the stack.
     */
    @Override
    public void onBackPressed() {
        returnToCouponList();
    }

    @Override
    public void onClick(View v) {
        // The title back icon and the return button lead to the same place.
        switch (v.getId()) {
            case R.id.title_iv_left:
            case R.id.btn_return_coupon_list:
                returnToCouponList();
                break;
        }
    }

    /**
     * Opens the voucher list with the same type and the shop number of the first session shop,
     * under a key that depends on the type. Assumes the session shop list is not empty; get(0)
     * throws on an empty list.
     */
    private void returnToCouponList() {
        ShopInfo usingShop = ((List<ShopInfo>) LoginStore.loadObject(getApplicationContext(), "login_userShop.dat")).get(0);
       Intent intent = new Intent(this, ManageVoucherActivity.class);
        intent.putExtra("CouponType", couponType);
        //若是立减券返回后进行创建ShopNum
        if ("REDUCE".equals(couponType)) {
            intent.putExtra("ReduceShopNum", usingShop.getShopNum());
        }
        //若是分享券返回后进行创建ShopNum
        if ("SHARE".equals(couponType)) {
            intent.putExtra("ShareShopNum", usingShop.getShopNum());
                }
        startActivity(intent);
        // Finishing removes this screen, so pressing back on the voucher list does not show it
        // again.
        finish();
    }

}
