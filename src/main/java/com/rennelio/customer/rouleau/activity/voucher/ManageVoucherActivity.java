/*
 * Shows a running voucher list and an ended voucher list in one container, switching by hiding one
 * fragment and showing the other so each keeps its state. The running page is added at first
 * creation; the ended page is added only on the first tap of its tab. The tab views' selected
 * flags record which page is visible, and the create button reads them.
 */
package com.rennelio.customer.rouleau.activity.voucher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.coupon.CouponListFragment;
import com.rennelio.customer.rouleau.coupon.OffVoucherFragment;

/**
 * 哆券管理：进行中 / 已结束两页，右下角的创建按钮（create_action）与页内的创建按钮一样打开创建对话框。
 */
public class ManageVoucherActivity extends DlbBaseActivity implements View.OnClickListener {
    private View onTab;
    private View offTab;
    private CouponListFragment onFragment;
    /**
     * Null until the ended tab is first tapped, so showTab and the restore path must allow for it.
     */
    private OffVoucherFragment offFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_voucher);
        setTitleAndReturnRight("哆券管理");
        onTab = findViewById(R.id.tv_voucher_on);
        offTab = findViewById(R.id.tv_voucher_off);
        setOnClickListener(this, onTab, offTab, findViewById(R.id.create_action));
        // After a restore the fragment manager has already recreated the fragments, so they are
        // found by tag; adding again would stack duplicates.
        if (savedInstanceState == null) {
            onFragment = new CouponListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_voucher, onFragment, "voucher_on").commit();
        } else {
            onFragment = (CouponListFragment) getSupportFragmentManager().findFragmentByTag("voucher_on");
            offFragment = (OffVoucherFragment) getSupportFragmentManager().findFragmentByTag("voucher_off");
        }
        boolean offShown = offFragment != null && !offFragment.isHidden();
        onTab.setSelected(!offShown);
        offTab.setSelected(offShown);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_voucher_on:
                showTab(onFragment, offFragment);
                break;
            case R.id.tv_voucher_off:
                // The ended list is loaded the first time its tab is chosen.
                if (offFragment == null) {
                    offFragment = new OffVoucherFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_voucher, offFragment, "voucher_off").hide(onFragment).commit();
                } else {
                    showTab(offFragment, onFragment);
                }
                break;
            case R.id.create_action:
                // Clicks the visible page's own all_coupon_list view so that page's create
                // handling runs; the return skips the tab reselection below.
                Fragment current = offTab.isSelected() ? offFragment : onFragment;
                current.getView().findViewById(R.id.all_coupon_list).performClick();
                return;
        }
        onTab.setSelected(v == onTab);
        offTab.setSelected(v == offTab);
    }

    private void showTab(Fragment show, Fragment hide) {
        // hide is null when the running tab is tapped before the ended page exists.
        if (hide == null) {
            getSupportFragmentManager().beginTransaction().show(show).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
        }
    }
}
