/*
 * Hosts a CouponListFragment for the coupon whose number arrives in the "coupon_num" extra,
 * passing that number on as the fragment argument under the same key.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.coupon.CouponListFragment;

/**
 * 优惠券列表界面
 */
public class CouponListActivity extends DlbBaseActivity {
    String couponNum = "";
    FragmentManager fragmentManager;
    CouponListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);


        Intent intent = getIntent();
        couponNum = intent.getStringExtra("coupon_num");

        fragmentManager = getSupportFragmentManager();
        listFragment = new CouponListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon_num", couponNum);
        listFragment.setArguments(bundle);

        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(listFragment);
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_container_c, fragment);
        // Because the add is on the back stack, the first Back press pops the fragment and leaves
        // the empty container before the activity finishes.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
