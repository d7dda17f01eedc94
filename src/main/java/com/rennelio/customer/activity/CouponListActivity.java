package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.app.o;

import com.rennelio.customer.R;
import com.rennelio.customer.ui.CouponListFragment;

/**
 * 优惠券列表界面
 */
public class CouponListActivity extends DlbBaseActivity {
    String couponNum = "";
    l fragmentManager;
    CouponListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);


        Intent intent = getIntent();
        // Replaces the empty default. It is null when the extra is absent and is passed on as it
        // is.
        couponNum = intent.getStringExtra("coupon_num");

        fragmentManager = f();
        listFragment = new CouponListFragment();

        Bundle bundle = new Bundle();
        // Handed to the fragment under the same "coupon_num" key the intent used.
        bundle.putSerializable("coupon_num", couponNum);
        listFragment.b(bundle);

        showFragment(listFragment);
    }

    private void showFragment(Fragment fragment) {
        o fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(R.id.layout_container_c, fragment);
        fragmentTransaction.a((String) null);
        fragmentTransaction.a();
    }
}
