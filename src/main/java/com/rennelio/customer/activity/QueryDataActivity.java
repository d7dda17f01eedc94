/*
 * Hosts a QueryDataFragment in the layout_query_data container. The fragment is added only on
 * first creation; after a recreation the FragmentManager has restored it, so it is looked up by
 * container id instead of being added again.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rennelio.customer.R;
import com.rennelio.customer.fragment.QueryDataFragment;

/**
 * 描述:访问数据页面
 */
public class QueryDataActivity extends DlbBaseActivity {
    QueryDataFragment queryFragment;
    FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_data);
        fragmentManager = getSupportFragmentManager();
        // A null saved state means a first start; otherwise adding again would place a second
        // fragment in the container.
        if (savedInstanceState == null) {
            queryFragment=new QueryDataFragment();
            showFragment(queryFragment);
        } else {
            queryFragment=(QueryDataFragment) fragmentManager.findFragmentById(R.id.layout_query_data);
        }
    }
    private void showFragment(Fragment fragment){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_query_data, fragment);
        // Placed on the back stack, so a back press first removes the fragment before the activity
        // finishes.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
